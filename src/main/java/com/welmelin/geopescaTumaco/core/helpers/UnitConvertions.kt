/*
 * Multiplies kilometres by KM_IN_MILES, so 10 km gives 5.3995.
 */
package com.welmelin.geopescaTumaco.core.helpers

import com.welmelin.geopescaTumaco.core.constants.Constants.KM_IN_MILES

fun kmToMiles(value: Double) = KM_IN_MILES * value
