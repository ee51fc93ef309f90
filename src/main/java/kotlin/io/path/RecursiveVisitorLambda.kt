/*
 * Wraps six values captured at construction as a one-argument function, so code expecting a
 * FileVisitorBuilder callback can receive them.
 */
package kotlin.io.path

import java.nio.file.Path
import java.util.ArrayList

/** Builder callback that passes its captured state on to [invokeRecursiveVisitorLambda]. */
class RecursiveVisitorLambda(
    val entries: ArrayList<Path>,
    val action: Function3<*, *, *, *>,
    val root: Path,
    val current: Path,
    val next: Path,
    val onFailure: Function3<*, *, *, *>
) : Function1<FileVisitorBuilder, Unit> {
    /**
     * Appends the builder after the captured values, in constructor order; this class stores
     * nothing and changes no state.
     */
    override fun invoke(p1: FileVisitorBuilder): Unit =
        invokeRecursiveVisitorLambda(entries, action, root, current, next, onFailure, p1)
}
