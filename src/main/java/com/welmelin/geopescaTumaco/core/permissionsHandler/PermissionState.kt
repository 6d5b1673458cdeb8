/*
 * Names four permission states, separating never-requested, re-askable and permanently denied
 * cases.
 */
package com.welmelin.geopescaTumaco.core.permissionsHandler

enum class PermissionState {
    GRANTED,
    NOT_REQUESTED,
    CAN_REQUEST_AGAIN,
    PERMANENTLY_DENIED
}
