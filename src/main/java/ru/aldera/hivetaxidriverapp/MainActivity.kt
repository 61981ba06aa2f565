/*
 * Hosts every screen in one FrameLayout handed to Navigation. onCreate resets the stack, pushes
 * the screen named by the launch Intent, then listens for offers for the activity's whole life.
 * Back is passed to Navigation, which asks the top screen to handle it or finishes the activity.
 */
package ru.aldera.hivetaxidriverapp

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ru.aldera.hivetaxidriverapp.common.baserib.Navigation
import routing.ValidateAddressRouter
import ru.aldera.hivetaxidriverapp.common.baserib.Router
import ru.aldera.hivetaxidriverapp.ribs.gpsdrawer.GpsDrawerBuilder
import ru.aldera.hivetaxidriverapp.ribs.offer.OfferRouter
import ru.aldera.hivetaxidriverapp.ribs.options.OptionsRouter
import ru.aldera.hivetaxidriverapp.ribs.orderdetails.OrderDetailsRouter
import ru.aldera.hivetaxidriverapp.ribs.orderfinish.OrderFinishRouter
import ru.aldera.hivetaxidriverapp.ribs.payments.PaymentsRouter
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsBuilder
import ru.aldera.hivetaxidriverapp.ribs.soundsettings.SoundSettingsRouter
import ru.aldera.hivetaxidriverapp.ribs.validateaddress.ValidateAddressBuilder

class MainActivity : AppCompatActivity() {

    private val scope = MainScope()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        setContentView(container)
        // attach clears the stack, so a recreated activity starts again from the launch screen.
        Navigation.attach(container)
        // The first screen is named by its router's tag in the launch Intent's "screen" extra.
        Navigation.pushRouter(buildScreen(intent.getStringExtra("screen"), intent), false)
        // An order offered by the server opens over whatever screen is shown.
        scope.launch {
            // MainScope runs on the main thread, which view changes need; cancelling it in
            // onDestroy stops this collection.
            App.component().dataManager().offers.collect { Navigation.pushRouter(OfferRouter.build(this@MainActivity, it), false) }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    /**
     * A null or unknown screen name, as when no extra was sent, opens the GPS drawer.
     */
    private fun buildScreen(screen: String?, intent: Intent): Router<*> = when (screen) {
        SoundSettingsRouter::class.java.simpleName -> SoundSettingsBuilder.build(this)
        // A missing orderId extra gives 0 here and below, and a missing caseOne gives true.
        ValidateAddressRouter::class.java.simpleName ->
            ValidateAddressBuilder.build(this, intent.getLongExtra("orderId", 0), intent.getBooleanExtra("caseOne", true))
        PaymentsRouter::class.java.simpleName -> PaymentsRouter.build(this)
        OrderFinishRouter::class.java.simpleName -> OrderFinishRouter.build(this, intent.getLongExtra("orderId", 0))
        OptionsRouter::class.java.simpleName -> OptionsRouter.build(this)
        OrderDetailsRouter::class.java.simpleName -> OrderDetailsRouter.build(this, intent.getLongExtra("orderId", 0))
        else -> GpsDrawerBuilder.build(this)
    }

    @Deprecated("Back goes to Navigation, which closes the top screen")
    override fun onBackPressed() {
        // Does not call super, so the system never finishes the activity by itself; Navigation
        // decides.
        Navigation.back()
    }
}
