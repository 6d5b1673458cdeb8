/*
 * Empty class with no members; only its type carries meaning.
 */
package com.welmelin.geopescaTumaco.core.di

class GlobalNavigationScope
