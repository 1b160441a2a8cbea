/*
 * Declares two operations, each given only an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface CompaniesModel {
    fun companiesCompany(onFinishListener: OnFinishListener)

    fun companies(onFinishListener: OnFinishListener)
}
