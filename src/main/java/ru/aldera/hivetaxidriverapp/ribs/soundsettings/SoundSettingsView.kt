/*
 * Shows the sound settings screen and keeps it in step with the presenter in both directions. In
 * onCreate the widgets are bound first, then listeners are attached and each presenter stream is
 * observed, so sound titles, the volume slider and the offer switch refresh whenever a new value
 * arrives. Tapping a sound row asks the presenter to play a SoundChoice made from a fixed key and
 * the URI of the sound chosen at that moment. While the volume slider is dragged, only the label
 * changes; the presenter gets the new level once the drag ends.
 */
package ru.aldera.hivetaxidriverapp.ribs.soundsettings

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.SeekBar
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import by.bertel.kareta.driver.R
import com.kyleduo.switchbutton.SwitchButton
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.map
import ru.aldera.hivetaxidriverapp.common.baserib.BaseFrameLayout
import ru.aldera.hivetaxidriverapp.common.views.Toolbar

/**
 * The constructor takes a component and a presenter, so this view is built in code rather than
 * inflated from XML, which the lint check would otherwise flag.
 */
@SuppressLint("ViewConstructor")
class SoundSettingsView(
    component: SoundSettingsComponent,
    presenter: SoundSettingsPresenter,
    context: Context
) : BaseFrameLayout<SoundSettingsComponent, SoundSettingsPresenter>(
    component,
    presenter,
    context
) {

    /**
     * Every bound field below is lateinit and is filled only by ButterKnife.bind in onCreate, so
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    @BindView(R.id.tb_view_sound_settings)
    lateinit var toolbar: Toolbar

    @BindView(R.id.tv_view_sound_settings_new_order_value)
    lateinit var newOrderTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_set_auto_value)
    lateinit var setAutoTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_this_order_value)
    lateinit var thisOrderTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_pre_order_value)
    lateinit var preOrderTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_news_value)
    lateinit var newsTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_push_value)
    lateinit var pushTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_close_tariff_value)
    lateinit var closeTariffTextView: AppCompatTextView

    @BindView(R.id.tv_view_sound_settings_volume_value)
    lateinit var volumeValueTextView: AppCompatTextView

    @BindView(R.id.sb_view_sound_settings_volume)
    lateinit var volumeSlider: AppCompatSeekBar

    @BindView(R.id.sb_view_sound_settings_offer)
    lateinit var offerSoundSwitch: SwitchButton

    @OnClick(
        R.id.ll_view_sound_settings_new_order,
        R.id.ll_view_sound_settings_set_auto,
        R.id.ll_view_sound_settings_change_order,
        R.id.rl_view_sound_settings_pre_order,
        R.id.ll_view_sound_settings_news,
        R.id.ll_view_sound_settings_push,
        R.id.ll_view_sound_settings_close_tariff
    )
    /**
     * Each row id in the annotation has exactly one branch, which pairs a fixed key with the URI
     * of the presenter's current value for that row; when no sound has been chosen, the value or
     * its uri is null and null is passed on as is.
     */
    fun onClickMenuItemSound(view: View) {
        when(view.id) {
            R.id.ll_view_sound_settings_new_order -> {
                presenter.playSound(SoundChoice(
                    "got_new_order",
                    presenter.newOrderSound().value?.uri
                ))
            }
            R.id.ll_view_sound_settings_set_auto -> {
                presenter.playSound(SoundChoice(
                    "order_offer1",
                    presenter.setAutoSound().value?.uri
                ))
            }
            R.id.ll_view_sound_settings_change_order -> {
                presenter.playSound(SoundChoice(
                    "order_changed",
                    presenter.orderChangedSound().value?.uri
                ))
            }
            R.id.rl_view_sound_settings_pre_order -> {
                presenter.playSound(SoundChoice(
                    "pre_order",
                    presenter.preOrderSound().value?.uri
                ))
            }
            R.id.ll_view_sound_settings_news -> {
                presenter.playSound(SoundChoice(
                    "news_sound",
                    presenter.newsSound().value?.uri
                ))
            }
            R.id.ll_view_sound_settings_push -> {
                presenter.playSound(SoundChoice(
                    "push_sound",
                    presenter.pushSound().value?.uri
                ))
            }
            R.id.ll_view_sound_settings_close_tariff -> {
                presenter.playSound(SoundChoice(
                    "close_tariff_sound",
                    presenter.closeTariffSound().value?.uri
                ))
            }
        }
    }

    /**
     * The presenter is told on every toggle the switch reports, whether it comes from the user or
     * from a checked-state change that fires the listener.
     */
    private fun onOfferSoundChanged(checked: Boolean) {
        presenter.setOfferSound(checked)
    }

    /**
     * A null title means there is no chosen sound, so the default_settings string resource is
     * shown instead; an empty title is not null and is shown as empty text.
     */
    private fun setTextOrDefault(textView: AppCompatTextView, text: String?) {
        if (text == null) {
            textView.setText(R.string.default_settings)
        } else {
            textView.text = text
        }
    }

    private fun onToolbarBack() {
        presenter.back()
    }

    override fun onCreate() {
        super.onCreate()

        // Must run before the listener setup and observers below, since they all read bound
        // fields.
        ButterKnife.bind(this)

        toolbar.setOnBackClickListener(this::onToolbarBack)
        toolbar.title = context.getString(R.string.view_sound_settings_toolbar)
        offerSoundSwitch.setOnCheckedChangeListener { _, isChecked ->
            onOfferSoundChanged(isChecked)
        }

        observe(presenter.newOrderSound()) {
            setTextOrDefault(newOrderTextView, it?.title)
        }

        observe(presenter.setAutoSound()) {
            setTextOrDefault(setAutoTextView, it?.title)
        }

        observe(presenter.orderChangedSound()) {
            setTextOrDefault(thisOrderTextView, it?.title)
        }

        observe(presenter.preOrderSound()) {
            setTextOrDefault(preOrderTextView, it?.title)
        }

        observe(presenter.newsSound()) {
            setTextOrDefault(newsTextView, it?.title)
        }

        observe(presenter.pushSound()) {
            setTextOrDefault(pushTextView, it?.title)
        }

        observe(presenter.closeTariffSound()) {
            setTextOrDefault(closeTariffTextView, it?.title)
        }

        // The level is rounded to the nearest whole percent before display, e.g. 37.6 gives
        // progress 38 and the label "38%".
        observe(presenter.volumeLevel().map { it.roundToInt() }) {
            volumeSlider.progress = it
            volumeValueTextView.text = "${it}%"
        }

        observe(presenter.offerSoundEnabled()) {
            // Sets the switch state without firing the checked listener, so a presenter update
            // does not echo back as a setOfferSound call.
            offerSoundSwitch.setCheckedImmediatelyNoEvent(it)
        }

        volumeSlider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            @SuppressLint("SetTextI18n")
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Keeps the label in step during a drag and after programmatic progress changes,
                // as the listener fires for both.
                volumeValueTextView.text = "$progress%"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            // Sends one value per finished touch gesture rather than one per step; programmatic
            // progress changes from the observer never reach setVolume, so there is no feedback
            // loop.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                presenter.setVolume(volumeSlider.progress)
            }
        })
    }
}
