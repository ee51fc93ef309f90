// Stand-in for MaterialStyledDialogs (not served here): the header styles that the app uses.
package com.github.javiersantos.materialstyleddialogs.enums;

public enum Style {
    HEADER_WITH_TITLE
}
