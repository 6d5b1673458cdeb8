/*
 * Lists the three display stages a permissions alert can be in.
 */
package com.welmelin.geopescaTumaco.core.permissionsHandler

enum class AlertState {
    INITIAL,
    SHOW,
    SHOWED }
