/*
 * Hosts the SDK's drama-detail fragment for the drama in outerDrama. Callers set the companion
 * fields before starting the activity and may add intent extras. onCreate copies both into a
 * DJXWidgetDramaDetailParams, builds the fragment through the SDK factory and puts it into
 * fl_drama_detail.
 */
package com.telvatra.hgjc.drama

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams
import com.telvatra.hgjc.R

/**
 * Plays outerDrama through the SDK's drama-detail widget, with the options the intent carries.
 */
class DramaDetailActivity : AppCompatActivity() {

    /**
     * Static, so the values stay set for later launches until a caller replaces them.
     */
    companion object {
        var outerDrama: DJXDrama? = null
        var enterFrom = DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drama_detail)
        val params = DJXWidgetDramaDetailParams().apply {
            drama = outerDrama
            // Qualified, because inside apply the bare name would be the params' own field.
            enterFrom = DramaDetailActivity.enterFrom
            // A missing or wrongly typed extra leaves the params' own default ad mode in place.
            adMode = intent.getSerializableExtra("key_drama_ad_mode") as? DJXDramaUnlockAdMode ?: adMode
            hideLikeButton = intent.getBooleanExtra("key_drama_hide_like_button", false)
            hideFavorButton = intent.getBooleanExtra("key_drama_hide_favor_button", false)
            hideRewardDialog = intent.getBooleanExtra("key_drama_hide_reward_dialog", false)
            hideBack = intent.getBooleanExtra("key_drama_hide_back", false)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_drama_detail, DJXSdk.factory().createDramaDetail(params).fragment)
            .commit()
    }
}
