/*
 * Builds and fills list rows for server messages (pencil, message and advertisement banners) and
 * for AdobeBanner offers. createBanner picks and inflates a layout, and the matching bindBanner
 * overload then fills that holder; a holder must come from the createBanner overload for the same
 * kind of data. The binders turn HTML into styled text, tint mutated background drawables, and
 * send every link or call-to-action click through handleURLClick, which asks for confirmation
 * before leaving the site. Closing a row removes it from the list held by DataManager and, for a
 * permanent dismissal, also records a UI flag through ServiceCallManager.
 */
package com.eltavo.app.utils

import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.GradientDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.databinding.RowAdobeBannerBinding
import com.eltavo.app.databinding.RowAdvertisementBannerBinding
import com.eltavo.app.databinding.RowMessageBannerBinding
import com.eltavo.app.databinding.RowPencilBannerBinding
import com.eltavo.app.enums.MessageIconName
import com.eltavo.app.enums.MessageSeverityLevel
import com.eltavo.app.enums.MessageType
import com.eltavo.app.enums.UIFlags
import com.eltavo.app.extensions.handleUrlClicks
import com.eltavo.app.extensions.htmlDisplayable
import com.eltavo.app.extensions.htmlReplaceListTags
import com.eltavo.app.extensions.isDeepLink
import com.eltavo.app.extensions.isInternalSiteLink
import com.eltavo.app.extensions.loadUrl
import com.eltavo.app.extensions.show
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.toPx
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.NavigationManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.managers.ThemeManager
import com.eltavo.app.models.AdobeBanner
import com.eltavo.app.models.AdobeImageURL
import com.eltavo.app.models.AdobeImages
import com.eltavo.app.models.Message
import com.eltavo.app.models.MessageImages
import com.eltavo.app.models.MessageLinks
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.restservices.ServiceCallback
import com.squareup.picasso.Callback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.Call
import java.net.URI
import java.net.URISyntaxException

/**
 * Holds no instance state; every helper lives in the companion object and gets its context and
 * managers as arguments.
 */
class BannerUtils {

    companion object {

        /**
         * The when is used as an expression, so it must cover every MessageType value; a new value
         * cannot compile without a branch here. Each binding is inflated with attachToRoot false
         * because the list attaches the row itself.
         */
        fun createBanner(message: Message?, layoutInflater: LayoutInflater, parent: ViewGroup) : BaseBannerViewHolder
        {
            val messageType = MessageType.getMessageType(message?.type)

            return when (messageType)
            {
                MessageType.PencilBanner -> {
                    val binding = RowPencilBannerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderPencilBanner(binding)
                }
                MessageType.MessageBanner -> {
                    val binding = RowMessageBannerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderMessageBanner(binding)
                }
                MessageType.AdvertisementBanner -> {
                    val binding = RowAdvertisementBannerBinding.inflate(layoutInflater, parent, false)
                    ViewHolderAdvertisementBanner(binding)
                }
            }
        }

        /**
         * Always inflates the same offer layout; what the row shows is decided later by
         * bindBanner.
         */
        fun createBanner(adobeBanner: AdobeBanner?, layoutInflater: LayoutInflater, parent: ViewGroup) : BaseRecyclerViewHolder
        {
            val binding = RowAdobeBannerBinding.inflate(layoutInflater, parent, false)
            return ViewHolderAdobeBanner(binding)
        }

        /**
         * Dispatches on the holder's runtime class. A null message returns at once and leaves the
         * holder as it was, and a holder matching none of the three classes is not bound.
         */
        fun bindBanner(holder: BaseBannerViewHolder, message: Message?, context: Context, dataManager: DataManager, serviceCallManager: ServiceCallManager)
        {
            if (message == null) return

            if (holder is ViewHolderPencilBanner)
                bindPencilBanner(holder, message, context, dataManager, serviceCallManager)

            if (holder is ViewHolderMessageBanner)
                bindMessageBanner(holder, message, context, dataManager, serviceCallManager)

            if (holder is ViewHolderAdvertisementBanner)
                bindAdvertisementBanner(holder, message, context, dataManager, serviceCallManager)
        }

        fun bindBanner(holder: ViewHolderAdobeBanner, adobeBanner: AdobeBanner?, context: Context, dataManager: DataManager, serviceCallManager: ServiceCallManager)
        {
            if (adobeBanner == null) return
            bindAdobeBanner(holder, adobeBanner, context, dataManager, serviceCallManager)
        }

        /**
         * Shows only the short message. trimEnd removes trailing whitespace that the HTML
         * conversion can leave, so the row does not grow by blank lines.
         */
        private fun bindPencilBanner(holder: ViewHolderPencilBanner, message: Message, context: Context, dataManager: DataManager, serviceCallManager: ServiceCallManager)
        {
            val shortMessage = message.displayFields?.shortMessage ?: ""
            val html = (shortMessage).htmlReplaceListTags()
            val styledText: CharSequence = html.htmlDisplayable()
            holder.message.text = styledText.trimEnd()

            holder.message.handleUrlClicks { url ->
                handleURLClick(url, context, dataManager)
            }

            // mutate gives this view its own drawable state, so recoloring it does not change
            // other views that share the same background resource.
            val background = holder.itemView.background as? GradientDrawable
            val iconColor = ContextCompat.getColor(context, R.color.colorBrand)

            background?.mutate()

            val iconName = message.displayFields?.iconName

            // Without an icon name the icon the layout or an earlier bind left in place stays
            // shown.
            if (iconName != null) {
                holder.icon.setImageResource(MessageIconName.getIconName(iconName).iconRes)
                holder.icon.contentDescription = context.getString(MessageIconName.getIconName(iconName).contentDescription)
            }

            // Fill and 1 dp stroke both use the brand color, so the pencil banner shows no visible
            // border.
            background?.setColor(iconColor)
            background?.setStroke(1.toPx.toInt(), iconColor)

            // A user close is permanent: thisSessionOnly stays false, so the dismissal is also
            // recorded on the server.
            holder.closeButton.setOnClickListener {
                dismissMessage(message, dataManager, serviceCallManager)
            }
        }

        private fun bindMessageBanner(holder: ViewHolderMessageBanner, message: Message, context: Context, dataManager: DataManager, serviceCallManager: ServiceCallManager)
        {
            // A missing severity becomes an empty string, and its mapping is left to
            // getSeverityLevel.
            val severityLevel = MessageSeverityLevel.getSeverityLevel(message.displayFields?.severityLevel ?: "")

            val html = (message.displayFields?.longMessage ?: "").htmlReplaceListTags()
            val styledText: CharSequence = html.htmlDisplayable()

            holder.message.text = styledText.trimEnd()
            holder.title.text = message.displayFields?.title ?: ""

            // Only advertisement severity passes a link color; null keeps the default link
            // styling.
            val advertisementColor = if (severityLevel == MessageSeverityLevel.SeverityAdvertisement) R.color.colorBrand else null

            holder.message.handleUrlClicks(advertisementColor) { url ->
                handleURLClick(url, context, dataManager)
            }

            val iconName = message.displayFields?.iconName

            if (iconName != null) {
                holder.icon.setImageResource(MessageIconName.getIconName(iconName).iconRes)
                holder.icon.contentDescription = context.getString(MessageIconName.getIconName(iconName).contentDescription)
            }

            val background = holder.relativeLayout.background as? GradientDrawable
            background?.mutate()
            background?.setColor(ContextCompat.getColor(context, severityLevel.fillColor))
            background?.setStroke(1.toPx.toInt(), ContextCompat.getColor(context, severityLevel.strokeColor))

            // Only the info severity repaints the row behind the card; for other severities the
            // row background is not set here.
            if (severityLevel == MessageSeverityLevel.SeverityInfo) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurface))
            }

            holder.closeButton.setOnClickListener {
                dismissMessage(message, dataManager, serviceCallManager)
            }
        }

        /**
         * The image loads on a coroutine in the activity's lifecycleScope, so it is cancelled with
         * the activity. If the context is not an AppCompatActivity nothing is launched, so no
         * image loads and no timeout dismissal happens, while the click, alt text and close wiring
         * below still run.
         */
        private fun bindAdvertisementBanner(holder: ViewHolderAdvertisementBanner, message: Message, context: Context, dataManager: DataManager, serviceCallManager: ServiceCallManager)
        {
            (context as? AppCompatActivity)?.lifecycleScope?.launch(Dispatchers.Default) {

                // The block yields null when there are no images or no usable URL, and true as
                // soon as the load has been started, not when it finishes. A load that later fails
                // is handled by onError instead.
                val result = withTimeoutOrNull(30000) {

                    val images = message.displayFields?.images ?: return@withTimeoutOrNull null

                    // Uses the full screen width in pixels, not the row's width, to pick the image
                    // size.
                    val width = (context as AppCompatActivity).resources.displayMetrics.widthPixels
                    val url = BannerUtils.getAdvertisementImage(context, images, width)

                    // With no URL the block waits one second and then returns null, so the banner
                    // is dropped about a second later.
                    if (url == null) {
                        delay(1000)
                        return@withTimeoutOrNull null
                    }

                    withContext(Dispatchers.Main) {

                        // On success the image and close button appear and the spinner hides. On
                        // error the banner is dropped for this session only, so no server flag is
                        // set and it can come back later.
                        holder.image.loadUrl(url, object: Callback {
                            override fun onSuccess() {
                                holder.image.show()
                                holder.closeButton.show()
                                holder.progressIndicator.hide()
                            }

                            override fun onError(e: Exception?) {
                                e?.printStackTrace()
                                dismissMessage(message, dataManager, serviceCallManager, true)
                            }
                        })
                    }

                    return@withTimeoutOrNull true
                }

                // No image loaded in time: drop the banner for this session
                if (result == null)
                {
                    // Switches to the main thread to change the message list, the same thread the
                    // load callbacks run on.
                    withContext(Dispatchers.Main) {
                        dismissMessage(message, dataManager, serviceCallManager, true)
                    }
                }
            }

            // A click handler is set only when getAdvertisementLink returns exactly one link.
            if (message.displayFields?.links != null)
            {
                getAdvertisementLink(message.displayFields?.links!!)?.let { link ->
                    holder.image.setOnClickListener {
                        handleURLClick(link, context, dataManager)
                    }
                }
            }

            message.displayFields?.altText?.let {
                holder.image.contentDescription = message.displayFields!!.altText
            }

            holder.closeButton.setOnClickListener {
                dismissMessage(message, dataManager, serviceCallManager)
            }
        }

        /**
         * Picks an image URL by screen width in dp, theme and density. Example: 1080 px at 420 dpi
         * gives 1080*160/420 = 411 (integer division), below 600, so a small rectangle is used;
         * 1600 px at 240 dpi gives 1066, so a full rectangle. Density of 320 dpi (DENSITY_XHIGH)
         * or more counts as retina. The image for the current theme is preferred, with the other
         * theme's image of the same size and density as fallback; size and density are never
         * mixed, and null comes back if both are missing.
         */
        internal fun getAdvertisementImage(context: Context, images: MessageImages, width: Int): String?
        {
            val density = context.resources.displayMetrics.densityDpi
            val isRetina = density >= DisplayMetrics.DENSITY_XHIGH
            val isDarkMode = ThemeManager.isDarkModeOn(context)

            var response: String? = null

            // Converts pixels to dp with integer arithmetic, so the 600 dp cutoff compares
            // truncated values.
            val estimatedWidthDP = width * DisplayMetrics.DENSITY_DEFAULT / density

            if (estimatedWidthDP >= 600) {
                response = if (isDarkMode) {
                    if (isRetina) {
                        images.rectangleRetinaDark ?: images.rectangleRetinaLight
                    }
                    else {
                        images.rectangleNonRetinaDark ?: images.rectangleNonRetinaLight
                    }
                }
                else {
                    if (isRetina) {
                        images.rectangleRetinaLight ?: images.rectangleRetinaDark
                    }
                    else {
                        images.rectangleNonRetinaLight ?: images.rectangleNonRetinaDark
                    }
                }
            }
            else
            {
                response = if (isDarkMode) {
                    if (isRetina) {
                        images.smallRectangleRetinaDark ?: images.smallRectangleRetinaLight
                    }
                    else {
                        images.smallRectangleNonRetinaDark ?: images.smallRectangleNonRetinaLight
                    }
                }
                else {
                    if (isRetina) {
                        images.smallRectangleRetinaLight ?: images.smallRectangleRetinaDark
                    }
                    else {
                        images.smallRectangleNonRetinaLight ?: images.smallRectangleNonRetinaDark
                    }
                }
            }

            return response
        }

        /**
         * Returns the one link present. Internal only: internal. External only: external. Neither,
         * or both at once: null, so the image gets no click handler.
         */
        private fun getAdvertisementLink(links: MessageLinks): String?
        {
            val internalLink: String? = links.internalLink
            val externalLink: String? = links.externalLink

            return if (externalLink != null)
            {
                if (internalLink == null) { externalLink } else null
            }
            else
            {
                internalLink
            }
        }

        /**
         * The flag name is the DismissMessage prefix followed by the message id. The callback
         * ignores both success and failure, so the row is removed locally whether or not the
         * server call works; a step-up challenge goes to the callback's default handling.
         */
        internal fun dismissMessage(message: Message, dataManager: DataManager, serviceCallManager: ServiceCallManager, thisSessionOnly: Boolean = false)
        {
            if (!thisSessionOnly)
            {
                serviceCallManager.setUIFlag(UIFlags.DismissMessage.flag + message.messageId, object : ServiceCallback<UserProfileResponse> {
                    override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable) { /* ignore */ }
                    override fun onResponse(call: Call<UserProfileResponse>?, response: UserProfileResponse) { /* ignore */ }
                    override fun onChallenge(call: Call<UserProfileResponse>?, data: StepUpData?) { super.onChallenge(call, data) }
                })
            }

            // Removes every message with this id. If the list has no value, null is passed to
            // setMessages.
            val filteredMessages = dataManager.messages.value?.filter { it.messageId != message.messageId }

            dataManager.setMessages(filteredMessages)
        }

        private fun handleURLClick(url: String, context: Context, dataManager: DataManager)
        {
            // Internal site links and deep links navigate at once. Any other URL first shows the
            // disclosure alert and navigates only when the user confirms it. Without a site
            // profile, clicking such a link does nothing. Clicking a malformed url does
            // nothing.
            val uri = try { URI(url) } catch (e: URISyntaxException) { return }
            // Internal site links are tested on the string and deep links on the parsed URI;
            // matching either skips the disclosure.
            if (!url.isInternalSiteLink(context) && !uri.isDeepLink())
            {
                val siteProfile = dataManager.siteProfile.value

                if (siteProfile != null) {
                    // The disclosure's confirm action closes the dialog and then navigates; the
                    // URL is parsed again here, which cannot fail because the same parse succeeded
                    // above.
                    SiteProfileUtils.showOpenUrlDisclosureAlert(context, siteProfile as SiteProfile) { di: DialogInterface, _: Int ->
                        di.dismiss()
                        NavigationManager.instance.navigateURI(context, URI(url))
                    }
                }
            }
            else {
                NavigationManager.instance.navigateURI(context, URI(url))
            }
        }

        /**
         * Reports a display to AnalyticsManager on every bind, so a row bound again after
         * scrolling reports again. The card always uses the info colors and the row behind it
         * always gets the surface color.
         */
        private fun bindAdobeBanner(holder: ViewHolderAdobeBanner, banner: AdobeBanner, context: Context, dataManager: DataManager, serviceCallManager: ServiceCallManager)
        {
            AnalyticsManager.instance.onDisplayed(banner.bannerId)

            val html = (banner.message.html).htmlReplaceListTags()
            val styledText: CharSequence = html.htmlDisplayable()

            holder.description.text = styledText.trimEnd()
            holder.header.text = banner.title
            // The image depends only on theme and density, not on width, and has no fallback
            // between variants.
            holder.image.loadUrl(getAdobeBannerImage(context, banner.images).url)

            val background = holder.layout.background as? GradientDrawable

            holder.image.contentDescription = banner.images.altText

            background?.mutate()
            background?.setColor(ContextCompat.getColor(context, R.color.colorInfoBackground))
            background?.setStroke(1.toPx.toInt(), ContextCompat.getColor(context, R.color.colorInfoAccent))

            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSurface))

            holder.actionButton.text = banner.ctaLabel
            // Logs the title and label before navigating; the action goes through handleURLClick,
            // so an external target gets the disclosure first.
            holder.actionButton.setOnClickListener {

                AnalyticsManager.instance.logEvent(AnalyticsEvent.AccountsOverviewAdobeBannerAction, mapOf(
                        Pair("banner title", banner.title),
                        Pair("cta label", banner.ctaLabel)
                    ))

                handleURLClick(banner.ctaAction, context, dataManager)
            }

            // Logs the close with the title, then dismisses permanently.
            holder.closeButton.setOnClickListener {

                AnalyticsManager.instance.logEvent(AnalyticsEvent.AccountsOverviewAdobeBannerCloseIcon, mapOf(Pair("banner title", banner.title)))

                dismissAdobeBanner(banner, dataManager, serviceCallManager)
            }
        }

        /**
         * Returns exactly one of four variants: dark or light by theme, then retina when density
         * is at least 320 dpi.
         */
        private fun getAdobeBannerImage(context: Context, images: AdobeImages): AdobeImageURL {

            val isRetina = context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH

            return if (ThemeManager.isDarkModeOn(context)) {
                if (isRetina) {
                    images.offerImageRetinaDark
                } else {
                    images.offerImageNonRetinaDark
                }
            } else {
                if (isRetina) {
                    images.offerImageRetinaLight
                } else {
                    images.offerImageNonRetinaLight
                }
            }
        }

        /**
         * Works like dismissMessage, but uses the DismissAnalyticsMessage flag prefix with the
         * banner id and filters DataManager's AdobeBanner list instead of the message list.
         */
        private fun dismissAdobeBanner(banner: AdobeBanner, dataManager: DataManager, serviceCallManager: ServiceCallManager, thisSessionOnly: Boolean = false)
        {
            if (!thisSessionOnly)
            {
                serviceCallManager.setUIFlag(UIFlags.DismissAnalyticsMessage.flag + banner.bannerId, object : ServiceCallback<UserProfileResponse> {
                    override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable) { /* ignore */ }
                    override fun onResponse(call: Call<UserProfileResponse>?, response: UserProfileResponse) { /* ignore */ }
                    override fun onChallenge(call: Call<UserProfileResponse>?, data: StepUpData?) { super.onChallenge(call, data) }
                })
            }

            val filteredMessages = dataManager.adobeBanners.value?.filter { it.bannerId != banner.bannerId }

            dataManager.setAdobeBanners(filteredMessages)
        }
    }
}
