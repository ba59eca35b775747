/*
 * Holds the audio part of a push message: text, link and duration.
 */
package com.drasavia.health.control.receiver

data class PushAudioDataBean (
    var content: String,
    var link: String,
    var audioDuration: Int
)
