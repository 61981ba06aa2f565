/*
 * Shows live GPS monitoring status: a title, a pulsing status icon, the current time, the last
 * fix's time, coordinates, accuracy and speed, plus a provider choice. onCreate binds the views,
 * loads both animations and attaches their listeners, then subscribes to four interactor flows in
 * the view scope. The GPS state flow drives updateState, which sets the icon and title and starts
 * or stops pulsing. The state field is shared with the animation listeners, which keep the enlarge
 * and shrink loop going while it is not OK. The provider buttons check their radio and tell the
 * interactor which provider to use.
 */
package ru.aldera.hivetaxidriverapp.ribs.gpsdrawer

import by.bertel.kareta.driver.R
import gpsmonitor.GpsDrawerInteractor
import gpsmonitor.GpsState
import android.annotation.SuppressLint
import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import presentation.GpsDrawerPresenter
import timeformat.TimeFormat
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout

@SuppressLint("ViewConstructor")
class GpsDrawerView(
        presenter: GpsDrawerPresenter,
        interactor: GpsDrawerInteractor,
        context: Context
    ): BaseFrameLayout<GpsDrawerPresenter, GpsDrawerInteractor>(presenter, interactor, context) {

    companion object {
        @JvmField val INDEX = 0
    }

    @BindView(R.id.fg_title) lateinit var title: TextView
    @BindView(R.id.fg_ic_status_gps) lateinit var icStatusGps: ImageView
    @BindView(R.id.fg_time) lateinit var timeCurrent: TextView
    @BindView(R.id.fg_get_time_gps) lateinit var timeGps: TextView
    @BindView(R.id.fg_lat) lateinit var valueLat: TextView
    @BindView(R.id.fg_lon) lateinit var valueLon: TextView
    @BindView(R.id.fg_accur) lateinit var valueAccur: TextView
    @BindView(R.id.fg_speed) lateinit var valueSpeed: TextView
    @BindView(R.id.fg_monitor_timeout_count) lateinit var errAllCount: TextView
    @BindView(R.id.fg_monitor_time_start_gps) lateinit var timeStartGps: TextView

    @BindView(R.id.fg_gps_radio_group) lateinit var gpsRadioGroup: RadioGroup

    /**
     * Loaded in onCreate before any flow is subscribed, so updateState, which starts them, finds
     * them initialized.
     */
    private lateinit var mEnlargeAnimation: Animation
    private lateinit var mShrinkAnimation: Animation

    /**
     * Stays ERROR until the state flow first emits; both listeners read it at the end of each
     * animation to decide whether to keep pulsing.
     */
    private var state = GpsState.ERROR

    private val shrinkListener = ShrinkAnimationListener()
    private val enlargeListener = EnlargeAnimationListener()

    // Enlarge and shrink animations restart each other, pulsing the icon until the state is OK
    private inner class ShrinkAnimationListener : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            // Once the state becomes OK, the loop stops at the end of the current animation
            // instead of starting the next one.
            if (state != GpsState.OK) {
                icStatusGps.startAnimation(mEnlargeAnimation)
            }
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }

    private inner class EnlargeAnimationListener : Animation.AnimationListener {

        override fun onAnimationRepeat(animation: Animation) {
        }

        override fun onAnimationEnd(animation: Animation) {
            if (state != GpsState.OK) {
                icStatusGps.startAnimation(mShrinkAnimation)
            }
        }

        override fun onAnimationStart(animation: Animation) {
        }
    }

    private fun updateState(state: GpsState) {
        // The start time is refreshed on every state emission, not only once.
        timeStartGps.text = TimeFormat.formatTime(getInteractor().getStartTime())
        this.state = state

        // Drops any running animation, so an OK state shows a still icon and each non-OK branch
        // restarts pulsing from the enlarge step.
        icStatusGps.clearAnimation()

        val icon: Int = when (state) {
            GpsState.OK -> {
                // Provider codes: 1 = Google API, 0 = device GPS
                val prefGps: Byte = getInteractor().getGpsProvider()
                // Any provider code other than 0 or 1 leaves the title blank.
                var prefGpsStr = ""
                if (prefGps == 1.toByte()) {
                    prefGpsStr = "GoogleApi"
                } else if (prefGps == 0.toByte()) {
                    prefGpsStr = "GPS"
                }
                title.text = prefGpsStr
                title.setTextColor(ContextCompat.getColor(context, R.color.text_white))
                R.drawable.fg_ic_gps_ok
            }
            GpsState.ACCURACY_ERROR -> {
                title.setText(R.string.fg_err_accuracy)
                title.setTextColor(ContextCompat.getColor(context, R.color.bg_extra))
                icStatusGps.startAnimation(mEnlargeAnimation)
                R.drawable.fg_ic_gps_searsh
            }
            GpsState.FAKE_ERROR -> {
                icStatusGps.startAnimation(mEnlargeAnimation)
                title.text = "FakeGPS"
                title.setTextColor(ContextCompat.getColor(context, R.color.fg_color_danger))
                R.drawable.fg_ic_gps_fake_gps
            }
            GpsState.ERROR -> {
                icStatusGps.startAnimation(mEnlargeAnimation)
                title.setText(R.string.fg_init)
                title.setTextColor(ContextCompat.getColor(context, R.color.fg_color_danger))
                // With no valid fix, all location fields fall back to "--" until the location flow
                // emits again.
                timeGps.text = "--"
                valueLat.text = "--"
                valueLon.text = "--"
                valueAccur.text = "--"
                valueSpeed.text = "--"
                R.drawable.fg_ic_gps_error
            }
        }

        icStatusGps.setImageResource(icon)
    }

    override fun onCreate() {
        super.onCreate()
        ButterKnife.bind(this)

        mEnlargeAnimation = AnimationUtils.loadAnimation(context, R.anim.enlarge)
        mShrinkAnimation = AnimationUtils.loadAnimation(context, R.anim.shrink)
        mEnlargeAnimation.setAnimationListener(enlargeListener)
        mShrinkAnimation.setAnimationListener(shrinkListener)

        // The emitted value is ignored: every monitor emission resets the radio to device GPS and
        // clears the timeout count text.
        getInteractor().getMonitorFlow()
                .onEach {
                    gpsRadioGroup.check(R.id.fg_gps)
                    errAllCount.text = null
                }
                .launchIn(getViewScope())

        getInteractor().getCurrentTimeFlow()
                .onEach {
                    // A null time means the app timer failed, so the error string is shown in the
                    // danger colour; any non-null string is shown in white.
                    timeCurrent.text = if (it != null) {
                        it
                    } else {
                        context.getString(R.string.fg_err_timer_app)
                    }
                    timeCurrent.setTextColor(ContextCompat.getColor(context, if (it == null) R.color.bg_danger_gps else R.color.text_white))
                }
                .launchIn(getViewScope())

        getInteractor().getLocationFlow()
                .onEach {
                    timeGps.text = it.timeString
                    valueLat.text = it.latString
                    valueLon.text = it.lonString
                    // The metre unit string is appended directly, so an accuracyString of "12" is
                    // shown as "12" followed by that unit.
                    valueAccur.text = "${it.accuracyString}${context.getString(R.string.edit_metr)}"
                    valueSpeed.text = it.speedString
                }
                .launchIn(getViewScope())

        getInteractor().getGpsStateFlow()
                .onEach {
                    // Runs the full icon, title and animation update on every emitted state,
                    // including a repeat of the same state.
                    updateState(it)
                }
                .launchIn(getViewScope())

        // Sets the initial radio from the stored provider; an unknown code leaves the group
        // unchecked, and a later monitor emission can still switch it to device GPS.
        val prefGps: Byte = getInteractor().getGpsProvider()
        if (prefGps == 1.toByte()) {
            gpsRadioGroup.check(R.id.fg_google)
        } else if (prefGps == 0.toByte()) {
            gpsRadioGroup.check(R.id.fg_gps)
        }
    }

    @OnClick(R.id.fg_google)
    fun onGoogleClick() {
        // The radio is checked explicitly before the interactor is told to switch to the Google
        // provider.
        gpsRadioGroup.check(R.id.fg_google)
        getInteractor().useGoogleProvider()
    }

    @OnClick(R.id.fg_gps)
    fun onGpsClick() {
        // Same as onGoogleClick, but for the device GPS provider.
        gpsRadioGroup.check(R.id.fg_gps)
        getInteractor().useGpsProvider()
    }

}
