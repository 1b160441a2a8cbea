/*
 * Declares one operation whose single parameter is an OnFinishListener.
 */
package com.velmerel.p2501.model

import com.velmerel.p2501.OnFinishListener

interface SubmitEvaluationModel {
    fun submitEvaluation(onFinishListener: OnFinishListener)
}
