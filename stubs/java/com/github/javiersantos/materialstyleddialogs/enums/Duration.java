// Stand-in for MaterialStyledDialogs (not served here): the animation speeds that the app uses.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Duration {
    SLOW
}
