/*
 * Holds the fields parsed from a custom push's JSON body; JPushReceiver reads its id, level, type,
 * title, content, link and information pid.
 */
package com.drasavia.health.control.receiver

data class PushMessageBean(
    var pushId: Long,
    var pushLevel: Int,
    var pushType: Int,
    var pushTitle: String,
    var pushContent: String,
    var pushTime: String,
    var patientData: PushPatientData?,
    var authenticationStatus: Int,
    var linkH5: String,
    var h5CanShare: Int,
    var audioData: PushAudioDataBean?,
    var informationPid: Long
)
