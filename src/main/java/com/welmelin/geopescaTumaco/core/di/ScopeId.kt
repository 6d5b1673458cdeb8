/*
 * Two identifiers, one for main and one for global navigation.
 */
package com.welmelin.geopescaTumaco.core.di

enum class ScopeId {
    MAIN_NAVIGATION,
    GLOBAL_NAVIGATION
}
