/*
 * Backs the phone-choice screen: choosing a phone pushes the bill screen over it, and the tutorial
 * opens its link in whatever app views URLs.
 */
package qiwiphone

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import ru.aldera.hivetaxidriverapp.ribs.qiwibill.QiwiBillRouter
import ru.aldera.hivetaxidriverapp.ribs.qiwiphone.QiwiPhoneRouter

class QiwiPhonePresenter(private val context: Context) {

    /** Opens the bill screen for the chosen phone. */
    fun selectPhone(phone: String, phoneId: Long, phones: List<String>) {
        Navigation.pushRouter(QiwiBillRouter.build(context, phone, phoneId, phones), false)
    }

    fun showTutorial(url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Pops this screen and any screen above it, such as a bill screen.
     */
    fun back() = Navigation.navigateTo(QiwiPhoneRouter::class.java.simpleName)
}
