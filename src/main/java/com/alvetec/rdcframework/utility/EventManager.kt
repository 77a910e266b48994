/*
 * Broadcasts user-interaction events from the deposit flow as intents limited to the host
 * application's own package. sendUserEventNotification takes the application context from the
 * shared DepositModel. It attaches the RDCUserEvents constant and an optional position, then sends
 * the broadcast. RDCUserEvents pairs each constant with a dotted string id, and its companion
 * indexes the constants by that id.
 */
package com.alvetec.rdcframework.utility

import android.content.Context
import android.content.Intent
import com.alvetec.rdcframework.model.DepositModel
import java.io.Serializable
import java.util.HashMap

object EventManager {
    // position, when given, is the one-based deposit item the event is about
    fun sendUserEventNotification(event: RDCUserEvents, position: Int? = null) {
        try {
            val context = DepositModel.sharedInstance().applicationContext
            // When the model has no application context yet, the event is dropped without any
            // error.
            if (context != null) {
                // setPackage restricts delivery to receivers in the same application package.
                val eventIntent: Intent =
                    Intent("com.alvetec.deposit.UserEventNotification").setPackage(context.getPackageName())

                // The enum constant itself travels as a Serializable, so receivers get the
                // constant rather than its eventId string.
                eventIntent.putExtra("eventType", event as Serializable)
                // The position extra is added only when non-null, so receivers must handle its
                // absence.
                if (position != null) eventIntent.putExtra("position", position)

                context.sendBroadcast(eventIntent)
            }
        } catch (e: Exception) {
            // Any exception while building or sending is printed and swallowed, so a failed
            // notification never interrupts the caller.
            e.printStackTrace()
        }
    }


    enum class RDCUserEvents(val eventId: String) {
        selectAccount("rdc.selectAccount"),

        takePhotos("rdc.takePhotos"),
        takePhotosFront("rdc.takePhotos.front"),
        takePhotosBack("rdc.takePhotos.back"),
        takePhotosCancel("rdc.takePhotos.cancel"),
        takePhotosAccept("rdc.takePhotos.accept"),
        takePhotosDelete("rdc.takePhotos.delete"),
        frontSelect("rdc.takePhotos.front.select"),
        frontCancel("rdc.takePhotos.front.cancel"),
        backSelect("rdc.takePhotos.back.select"),
        backCancel("rdc.takePhotos.back.cancel"),

        setCameraModeAutomatic("rdc.setCameraMode.automatic"),
        setCameraModeManual("rdc.setCameraMode.manual"),

        setCameraFlashOn("rdc.setCameraFlash.on"),
        setCameraFlashOff("rdc.setCameraFlash.off"),
        setCameraFlashAuto("rdc.setCameraFlash.auto"),

        viewCameraInstructionFront("rdc.viewFrontInstruction"),
        viewCameraInstructionBack("rdc.viewBackInstruction"),

        viewCameraPreview("rdc.viewCameraPreview"),

        setFrontInstructionDoNotShowOn("rdc.setFrontInstructionDoNotShow.on"),
        setFrontInstructionDoNotShowOff("rdc.setFrontInstructionDoNotShow.off"),
        setBackInstructionDoNotShowOn("rdc.setBackInstructionDoNotShow.on"),
        setBackInstructionDoNotShowOff("rdc.setBackInstructionDoNotShow.off"),

        deleteItem("rdc.deleteItem"),
        viewItemErrors("rdc.viewItemErrors"),

        addItem("rdc.addItem"),

        submitDeposit("rdc.submitDeposit"),
        submitDepositCancel("rdc.submitDeposit.cancel"),

        viewTerms("rdc.viewTerms"),
        viewTermsAccept("rdc.viewTerms.accept"),
        viewTermsDecline("rdc.viewTerms.decline"),

        viewHistory("rdc.viewHistory"),
        viewHistoryItem("rdc.viewHistoryItem"),
        deleteHistoryItem("rdc.deleteHistoryItem"),
        deleteUndoHistoryItem("rdc.deleteUndoHistoryItem");

        companion object {
            /**
             * Maps each eventId to its constant and is filled once when the companion initializes;
             * all ids are distinct, so no entry is overwritten.
             */
            private val map: MutableMap<String, RDCUserEvents> = HashMap()

            init {
                for (RUEvent in entries) {
                    map.put(RUEvent.eventId, RUEvent)
                }
            }
        }
    }
}
