/*
 * Turns the PreviewGuideInfo last stored by updateGuideInfo into view data for a guide flow shown
 * before going live. The three builders each look at remindInfo.progress through FlowStep:
 * createIdentityFlowData reports a finished identity check, buildFlowData builds the identity-auth
 * or union-application step, and buildPreTipData builds a tip. previewGuideInfo is their only
 * shared state, so updateGuideInfo must run before they are called. Each builder returns null when
 * its stage does not apply.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.streaming.data.bean.DoricFlowStep
import com.ixrovio.streaming.data.bean.FlowStatus
import com.ixrovio.streaming.data.bean.FlowStep
import com.ixrovio.streaming.data.bean.GuideFlowData
import com.ixrovio.streaming.data.bean.IdentityData
import com.ixrovio.streaming.data.bean.PreTipData
import com.ixrovio.streaming.data.bean.PreviewGuideInfo
import com.ixrovio.streaming.data.bean.UnionData
import com.velvatra.avenger.base.PatchDispatcher

class StmBeginFlowDataConvert {

    /**
     * Written only by updateGuideInfo; each call replaces the whole model rather than merging into
     * it.
     */
    var previewGuideInfo : PreviewGuideInfo? = null
        private set

    fun createIdentityFlowData():GuideFlowData?{
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false,2716,1)
        if(patchResult.isSupported)return patchResult.result as GuideFlowData?
        AppMethodBeat.i(96749)
        // With no guide info, the trace is closed and null is returned before any progress is
        // checked.
        val guideInfo = previewGuideInfo ?: run {
            AppMethodBeat.o(96749)
            return null
        }
        if(FlowStep.isIdentityVerifyEnd(guideInfo.remindInfo?.progress)){
            val guideFlowData = GuideFlowData()
            guideFlowData.step = DoricFlowStep.IDENTITY_VERIFY_END.step

            // A null channelNeedUnion becomes false through booleanOrFalse.
            guideFlowData.needApplyUnion = previewGuideInfo?.channelNeedUnion.booleanOrFalse()

            // The finished-identity step carries an IdentityData whose url is not set here.
            guideFlowData.data = IdentityData()
            AppMethodBeat.o(96749)
            return  guideFlowData
        }
        AppMethodBeat.o(96749)
        return null
    }


    fun buildFlowData():GuideFlowData?{
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false,2716,2)
        if(patchResult.isSupported)return patchResult.result as GuideFlowData?
        AppMethodBeat.i(96751)
        var  result : GuideFlowData? = null
        val flowStep = FlowStep.fromProgress(previewGuideInfo?.remindInfo?.progress)
        // Only IDENTITY_AUTH and APPLY_UNION produce data; any other step leaves the result null.
        when(flowStep){
            FlowStep.IDENTITY_AUTH ->{
                result = GuideFlowData()
                result.step = DoricFlowStep.IDENTIFY_VERIFY_BEGIN.step
                result.needApplyUnion = previewGuideInfo?.channelNeedUnion.booleanOrFalse()
                val identityData  = IdentityData()
                identityData.url = previewGuideInfo?.remindInfo?.scheme.stringOrEmpty()
                result.data = identityData
            }
            FlowStep.APPLY_UNION ->{
                result = GuideFlowData()
                result.needApplyUnion = previewGuideInfo?.channelNeedUnion.booleanOrFalse()
                val linkUnionData = previewGuideInfo?.unionInfoExt
                // A null isInAudit, or missing union info, counts as not in audit and takes the
                // begin branch.
                if(linkUnionData?.UNION?.isInAudit.booleanOrFalse()){
                    result.step   = DoricFlowStep.APPLY_UNION_WAIT_RESULT.step
                    val unionData = UnionData()
                    // Example: in audit with an audio exam gives step APPLY_UNION_WAIT_RESULT, the
                    // exam tip and an empty subTitle; without the exam, tips and subTitle keep
                    // UnionData's defaults.
                    if( previewGuideInfo?.needAudioExam().booleanOrFalse()){
                        unionData.tips = "通过申请后，还需考试才可开播"
                        unionData.subTitle = ""
                    }
                    result.data = unionData
                }else{
                    result.step   = DoricFlowStep.APPLY_UNION_BEGIN.step
                    val unionData = UnionData()
                    unionData.applyScheme = previewGuideInfo?.remindInfo?.scheme.stringOrEmpty()
                    // unionList is null when unionInfoExt or UNION is absent.
                    unionData.unionList = linkUnionData?.UNION?.unionInfo
                    // Example: not in audit with an exam gives subTitle "请先加入公会" plus the exam
                    // tip; without an exam, tips is empty and subTitle is "通过申请后即可开播".
                    if( previewGuideInfo?.needAudioExam().booleanOrFalse()){
                        unionData.tips = "通过申请后，还需考试才可开播"
                        unionData.subTitle = "请先加入公会"
                    }else{
                        unionData.tips = ""
                        unionData.subTitle = "通过申请后即可开播"
                    }
                    result.data = unionData
                }
            }
        }
        AppMethodBeat.o(96751)
        return result
    }

    fun buildPreTipData() : PreTipData?{
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false,2716,3)
        if(patchResult.isSupported)return patchResult.result as PreTipData?
        AppMethodBeat.i(96753)
        var result : PreTipData? = null
        // A tip is built only when the status is a pre-tip status and the progress is not one
        // FlowStep treats as skipped; its fields are copied as they are and may be null.
        if(FlowStatus.isPreTipStatus(previewGuideInfo?.status)){
            if(!FlowStep.isTipSkipped(previewGuideInfo?.remindInfo?.progress)){
                result = PreTipData()
                result.btnText = previewGuideInfo?.remindInfo?.schemeDesc
                result.type = previewGuideInfo?.remindInfo?.remindingType
                result.title = previewGuideInfo?.remindInfo?.reminding
                result.progress =  previewGuideInfo?.remindInfo?.tipProgress

                val tempData = IdentityData()
                // The remind scheme is passed on as progressData's url, with null becoming the
                // stringOrEmpty result.
                tempData.url = previewGuideInfo?.remindInfo?.scheme.stringOrEmpty()
                result.progressData = tempData
            }
        }
        AppMethodBeat.o(96753)
        return result
    }

    fun updateGuideInfo(model: PreviewGuideInfo) {
        if(PatchDispatcher.dispatch(arrayOf(model),this,false,2716,0).isSupported)return
        AppMethodBeat.i(96747)
        // Only stores the model; no data is rebuilt here, so callers must invoke the builders
        // again.
        previewGuideInfo = model
        AppMethodBeat.o(96747)
    }
}
