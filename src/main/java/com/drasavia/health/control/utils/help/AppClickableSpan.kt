/*
 * Makes parts of a TextView's text tappable. The abstract span fixes how linked text is drawn.
 * setSpan attaches an anonymous subclass whose click runs a caller lambda. agreeAgreement calls
 * setSpan twice to turn the user-agreement and privacy-policy phrases inside a string resource
 * into links that open ShowH5Activity.
 */
package com.drasavia.health.control.utils.help

import android.app.Activity
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import com.drasavia.health.control.R
import com.drasavia.health.control.activity.h5.ShowH5Activity

abstract class AppClickableSpan(@param:ColorInt private val textColor: Int) : ClickableSpan() {

  override fun updateDrawState(ds: TextPaint) {
    super.updateDrawState(ds)
    // Zero clears any background tint, and the underline that ClickableSpan draws by default is
    // turned off, so only the color marks the link.
    ds.bgColor = 0
    ds.color = textColor
    ds.isUnderlineText = false
  }

  companion object {

    fun setSpan(
        spannable: Spannable,
        textColor: Int,
        start: Int,
        end: Int,
        click: () -> Unit
    ): Spannable {
      // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span; the same
      // spannable is returned so calls can be chained.
      spannable.setSpan(object : AppClickableSpan(textColor) {
        override fun onClick(widget: View) {
          click.invoke()
        }
      }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
      return spannable
    }

    fun agreeAgreement(type: Int, activity: Activity, tv: TextView) {
      // type is a string resource id that must contain both phrases; only the first occurrence of
      // each is linked, since the positions come from indexOf.
      val text = activity.getString(type)
      val userAgreement = activity.getString(R.string.user_agreement)
      val privacyPolicy = activity.getString(R.string.privacy_policy)
      val span = SpannableString(text).apply {
        AppClickableSpan.setSpan(
            this,
            ContextCompat.getColor(activity, R.color.c0),
            text.indexOf(userAgreement),
            text.indexOf(userAgreement) + userAgreement.length
        ) {
          ShowH5Activity.goIntent(
              activity,
              activity.getString(R.string.user_agreement),
              "https://www.app-host.example/h5/healthAgreement.html?lang=0",
              "https://www.app-host.example/h5/healthAgreement.html?lang=0", //用户协议
              activity.getString(R.string.user_agreement),
              false
          )
        }
        AppClickableSpan.setSpan(
            this,
            ContextCompat.getColor(activity, R.color.c0),
            text.indexOf(privacyPolicy),
            text.indexOf(privacyPolicy) + privacyPolicy.length
        ) {
          ShowH5Activity.goIntent(
              activity,
              activity.getString(R.string.privacy_policy),
              "https://www.app-host.example/h5/privacyHealthControl.html",
              "https://www.app-host.example/h5/privacyHealthControl.html",//隐私政策
              activity.getString(R.string.privacy_policy),
              false
          )
        }
      }
      // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
      tv.movementMethod = LinkMovementMethod.getInstance()
      tv.text = span
    }
  }
}
