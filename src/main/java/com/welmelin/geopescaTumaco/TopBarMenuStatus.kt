/*
 * Top-bar menu state, set by MainViewModel's showTopBarMenu and hideTopBarMenu.
 */
package com.welmelin.geopescaTumaco

enum class TopBarMenuStatus {
    EXPANDED,
    COLAPSED
}
