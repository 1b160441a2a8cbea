/*
 * Declares an empty view interface that extends BaseView and adds no methods of its own.
 */
package com.velmerel.p2501.coupons.view

import com.velmerel.p2501.BaseView

interface ICouponsListView : BaseView{
}
