/*
 * Declares the view contract for the shopping cart screen, extending BaseView.
 */
package com.velmerel.p2501.shop.view

import com.velmerel.p2501.BaseView

interface IShoppingCartView : BaseView {
}
