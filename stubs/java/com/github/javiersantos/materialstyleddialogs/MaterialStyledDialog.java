// Stand-in for MaterialStyledDialogs (not served here): the Builder hands title, description,
// positive button, its callback and cancelable on to afollestad's MaterialDialog; style, header
// colour, animation and scrolling are kept as settings only.
package com.github.javiersantos.materialstyleddialogs;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.enums.Duration;
import com.github.javiersantos.materialstyleddialogs.enums.Style;

public class MaterialStyledDialog {

    public static class Builder {
        private final MaterialDialog.Builder dialog;
        Style style;
        int headerColor;
        boolean animation;
        Duration duration;
        boolean scrollable;
        int maxLines;

        public Builder(Context context) {
            dialog = new MaterialDialog.Builder(context);
        }

        public Builder setTitle(int title) {
            dialog.title(title);
            return this;
        }

        public Builder setDescription(int description) {
            dialog.content(description);
            return this;
        }

        public Builder setStyle(Style style) {
            this.style = style;
            return this;
        }

        /**
         * The real library paints the dialog header in this colour; this stub only stores it, so
         * dialogs here have no coloured header.
         */
        public Builder setHeaderColor(int color) {
            this.headerColor = color;
            return this;
        }

        public Builder withDialogAnimation(boolean animation, Duration duration) {
            this.animation = animation;
            this.duration = duration;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable(cancelable);
            return this;
        }

        public Builder setScrollable(boolean scrollable, int maxLines) {
            this.scrollable = scrollable;
            this.maxLines = maxLines;
            return this;
        }

        public Builder setPositiveText(int text) {
            dialog.positiveText(text);
            return this;
        }

        public Builder onPositive(MaterialDialog.SingleButtonCallback callback) {
            dialog.onPositive(callback);
            return this;
        }

        public MaterialDialog show() {
            return dialog.show();
        }
    }
}
