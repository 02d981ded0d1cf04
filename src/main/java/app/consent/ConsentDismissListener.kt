package app.consent

import android.content.Context
import app.billing.UpgradeHolder
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/** The privacy-options form was closed: the consent holder's listener hears that the step is over. */
class ConsentDismissListener(
    private val holder: UpgradeHolder,
    private val context: Context,
) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        (holder.delegate as ConsentListener?)?.onFinished()
    }
}
