/*
 * Connects the phone and code inputs to VlogBindPhoneViewModel. Send asks the model for a code and
 * starts a 60-second countdown on the button, and confirm asks the model to bind. The model's
 * codeSent, bindSuccess and errorStr values set the tip text or close the dialog. The listener
 * hears the result only in onDestroyView, then is cleared, so it is called at most once.
 */
package com.lorvevia.ergedd.view.vlog.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import com.lorvevia.ergedd.R
import com.lorvevia.ergedd.view.vlog.getPassStyle
import com.lorvevia.ergedd.view.vlog.viewmodel.VlogBindPhoneViewModel

/**
 * Binds a phone number (real-name check of the vlog page): the user asks for a verify code and
 * enters it. The listener gets true once the number is bound, false when the dialog is closed
 * without binding.
 */
class VlogBindPhoneDialog : DialogFragment() {

    private var listener: ((Boolean) -> Unit)? = null
    /**
     * Set to true only when bindSuccess reports true; onDestroyView passes it to the listener.
     */
    private var bound = false
    private var timer: CountDownTimer? = null

    fun addListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_vlog_bind_phone, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = ViewModelProvider(this).get(VlogBindPhoneViewModel::class.java)
        val phoneInput = view.findViewById<EditText>(R.id.vlog_bind_phone)!!
        val codeInput = view.findViewById<EditText>(R.id.vlog_bind_code)!!
        val sendButton = view.findViewById<TextView>(R.id.vlog_bind_send)!!
        val tipView = view.findViewById<TextView>(R.id.vlog_bind_tip)!!

        sendButton.setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            // Only the length is checked, so any 11-character input passes. A shorter or longer
            // one shows a tip and sends nothing.
            if (phone.length != 11) {
                tipView.text = "请输入正确的手机号"
                return@setOnClickListener
            }
            viewModel.sendCode(requireContext().applicationContext, phone)
            // The countdown starts as soon as the request is made, without waiting for codeSent.
            startCountDown(sendButton)
        }
        view.findViewById<View>(R.id.vlog_bind_confirm)!!.setOnClickListener {
            val phone = phoneInput.text.toString().trim()
            val code = codeInput.text.toString().trim()
            // An empty phone or code field is ignored without a tip.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                return@setOnClickListener
            }
            viewModel.bindPhone(requireContext().applicationContext, phone, code)
        }
        view.findViewById<View>(R.id.vlog_bind_close)!!.setOnClickListener { dismissAllowingStateLoss() }

        // Any value other than true, null included, shows the failure tip. Success shows
        // getPassStyle of the phone number now in the input.
        viewModel.codeSent.observe(viewLifecycleOwner) { sent ->
            if (sent == true) {
                tipView.text = getPassStyle(phoneInput.text.toString().trim())
            } else {
                tipView.text = "验证码发送失败，请稍后重试"
            }
        }
        viewModel.bindSuccess.observe(viewLifecycleOwner) { success ->
            if (success == true) {
                bound = true
                dismissAllowingStateLoss()
            }
        }
        viewModel.errorStr.observe(viewLifecycleOwner) { error ->
            tipView.text = error ?: ""
        }
    }

    private fun startCountDown(sendButton: TextView) {
        // A running countdown is cancelled first, so only one timer writes to the button. Ticks
        // show whole seconds left, so 42700 ms shows "42s".
        timer?.cancel()
        sendButton.isEnabled = false
        timer = object : CountDownTimer(60_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                sendButton.text = "${millisUntilFinished / 1000}s"
            }

            override fun onFinish() {
                sendButton.isEnabled = true
                sendButton.text = "重新发送"
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is stopped along with the view, so it no longer writes to the destroyed
        // button. The listener then hears the result however the dialog was closed, false unless a
        // bind succeeded.
        timer?.cancel()
        timer = null
        listener?.invoke(bound)
        listener = null
    }
}
