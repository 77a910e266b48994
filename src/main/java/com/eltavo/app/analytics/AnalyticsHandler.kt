/*
 * Sends app analytics to the Adobe Experience Platform mobile SDK. Every tracked event becomes a
 * MobileCore action, and events that map to an AdobeAnalyticEvent are also built into nested XDM
 * maps and sent through Edge. The init block configures the SDK only when a non-empty app key
 * exists, and that sets isConfigured, which logEvent and the lifecycle calls check first. A hashed
 * site user ID comes from the observed user profile. Events needing that ID are queued until it
 * arrives and are then sent. Login events register the ID and refresh Optimize propositions, and
 * the accounts overview screen view loads banners from those propositions into DataManager.
 */
package com.eltavo.app.analytics

import android.app.Application
import android.content.Context
import android.util.Log
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.Analytics
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.ExperienceEvent
import com.adobe.marketing.mobile.Lifecycle
import com.adobe.marketing.mobile.Messaging
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.Places
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.Target
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.Identity as UserIdentity
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.edge.identity.AuthenticatedState
import com.adobe.marketing.mobile.edge.identity.Identity
import com.adobe.marketing.mobile.edge.identity.IdentityItem
import com.adobe.marketing.mobile.edge.identity.IdentityMap
import com.adobe.marketing.mobile.optimize.DecisionScope
import com.adobe.marketing.mobile.optimize.Offer
import com.adobe.marketing.mobile.optimize.Optimize
import com.adobe.marketing.mobile.optimize.OptimizeProposition
import com.eltavo.app.PFApplication
import com.eltavo.app.extensions.hashSHA256
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.AdobeBanner
import com.eltavo.app.models.AdobeOfferResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import retrofit2.Call

class AnalyticsHandler(private val context: Context) : BaseAnalyticsHandler(context) {

    /**
     * Shared by setupIdentityMap, which adds the hashed ID, and the null-profile branch in init,
     * which removes it; each change is pushed with Identity.updateIdentities.
     */
    private val identityMap = IdentityMap()
    /**
     * The one Optimize scope used for refreshing, fetching and marking offers; the same instance
     * is the key when reading proposition maps.
     */
    private val autoRefiDecisionScope = DecisionScope(Config.instance.autoRefiDecisionScopeId)
    /**
     * Null until a profile with a siteUserId is observed, and reset to null when the profile
     * becomes null; while null, events whose trees need it are queued.
     */
    private var hashedIndividualID : String? = null
    /**
     * Guarded by synchronizing on the list itself, since the profile observer and the ECID
     * callbacks both touch it.
     */
    private var queuedEvents : ArrayList<Pair<AdobeAnalyticEvent, Map<String, String>?>> = ArrayList()
    /**
     * True only when init configured the SDK with a non-empty key; logEvent and the lifecycle
     * hooks do nothing while it is false.
     */
    private var isConfigured = false

    init {
        val appEnv = Config.instance
        appEnv.adobeAnalyticsKey?.let {
            // An empty or null key skips SDK setup, so isConfigured stays false.
            if(it.isNotEmpty()) {
                MobileCore.setApplication(context.applicationContext as Application)
                MobileCore.setLogLevel(appEnv.adobeLogLevel)
                MobileCore.configureWithAppID(it)
                // The completion callback only logs; isConfigured is set right after the call,
                // without waiting for it.
                MobileCore.registerExtensions(listOf(Analytics.EXTENSION, Assurance.EXTENSION, Consent.EXTENSION, Edge.EXTENSION, Identity.EXTENSION, UserIdentity.EXTENSION, Lifecycle.EXTENSION, Messaging.EXTENSION, Optimize.EXTENSION, Places.EXTENSION, Signal.EXTENSION, Target.EXTENSION, UserProfile.EXTENSION)) {
                    Log.d(TAG,"AEP Mobile SDK is initialized")
                }
                isConfigured = true
            }
        }
        // Runs on every profile change: the first non-null siteUserId fixes the hash and flushes
        // the queue, and a null profile clears the hash.
        DataManager.instance.userProfile.observeForever {
            it?.let { profile ->
                if(hashedIndividualID == null && profile.siteUserId != null){
                    hashedIndividualID = profile.siteUserId?.hashSHA256()
                    synchronized(queuedEvents) {
                        if (queuedEvents.size > 0) {
                            // Queued events are rebuilt inside the ECID callback, so each gets the
                            // current ECID and the now-set hash; the inner lock is needed because
                            // this callback runs outside the outer one.
                            UserIdentity.getExperienceCloudId {
                                synchronized(queuedEvents) {
                                    queuedEvents.forEach { queuedEvent ->
                                        logAdobeExperienceEvent(queuedEvent.first, queuedEvent.first.generateAdobeEventData(it, hashedIndividualID, queuedEvent.second))
                                    }
                                    // Cleared after sending so the same queued events cannot be
                                    // sent twice.
                                    queuedEvents.clear()
                                }
                            }
                        }
                    }

                }
            } ?: run {
                // Removal uses the same ID value and the "hashedIndividualID" namespace that
                // setupIdentityMap added, before the field is forgotten.
                hashedIndividualID?.let {
                    val identityItem = IdentityItem(it, AuthenticatedState.AUTHENTICATED, true)
                    identityMap.removeItem(identityItem, "hashedIndividualID")
                    Identity.updateIdentities(identityMap)
                }
                hashedIndividualID = null
            }
        }
    }

    override fun startAnalyticsSession(sessionID : String?) {
        // An Assurance session starts only when an ID is given.
        sessionID?.let { Assurance.startSession(it) }
    }

    override fun logEvent(event : AnalyticsEvent, details : Map<String, String>?) {
        if (isConfigured) {
            // The action name wraps category and event text in parentheses, e.g. category Login
            // and event Submit give "(Login): (Submit)".
            MobileCore.trackAction("(${event.category}): ($event)", details)
            Log.d(TAG,"Track Action (${event.category}): ($event) $details")
            UserIdentity.getExperienceCloudId {

                // Events with no Adobe mapping stop after the MobileCore action.
                val adobeEvent = AdobeAnalyticEvent.getAdobeAnalyticEvent(event) ?: return@getExperienceCloudId
                // The event is queued if any of its type's trees lists the hashed ID leaf and no
                // hash is known yet; init sends it later.
                if (hashedIndividualID == null && adobeEvent.eventType.trees.firstOrNull { eventTree -> eventTree.leaves.contains(AdobeKeyLeaf.HashedIndividualIDLeaf) } != null) {
                    synchronized(queuedEvents) {
                        queuedEvents.add(Pair(adobeEvent, details))
                    }
                    return@getExperienceCloudId
                }

                // Details must match detailKeys exactly: keys [a,b] with details {a,b} are sent,
                // {a} or {a,c} are dropped; both null are sent, and null against a non-null set is
                // dropped.
                if (adobeEvent.detailKeys?.size == details?.keys?.size && (adobeEvent.detailKeys?.containsAll(details?.keys?.toList() ?: emptyList()) ?: true)) {
                    logAdobeExperienceEvent(adobeEvent, adobeEvent.generateAdobeEventData(it, hashedIndividualID, details))
                }
            }
        }
    }

    override fun onActivityPaused() {
        if (isConfigured) {
            // Pauses SDK lifecycle tracking, paired with lifecycleStart on resume.
            MobileCore.lifecyclePause()
        }
    }

    override fun onActivityResume() {
        if (isConfigured) {
            // The application is set again before lifecycleStart, which gets no extra context
            // data.
            MobileCore.setApplication(context.applicationContext as Application)
            MobileCore.lifecycleStart(null)
        }
    }

    /**
     * Marks the offer whose id equals the given one as displayed in the scope's cached
     * propositions; no match does nothing.
     */
    override fun onDisplayed(id: String) {
        Optimize.getPropositions(listOf(autoRefiDecisionScope), object: AdobeCallbackWithError<Map<DecisionScope, OptimizeProposition>> {
            override fun call(propositionsMap: Map<DecisionScope, OptimizeProposition>?) {
                propositionsMap?.let { propositions ->
                    if(propositions.isNotEmpty()){
                        propositions[autoRefiDecisionScope]?.offers?.firstOrNull { offer -> offer.id == id }?.displayed()
                    }
                }
            }

            override fun fail(error: AdobeError?) {
                PFApplication.getApplication().logger?.e("AnalyticsHandler.onDisplayed();Get Propositions Exception;"+error?.errorName)
            }
        })
    }

    /**
     * Sends the XDM event first, then runs any side actions for that event with the same data.
     */
    private fun logAdobeExperienceEvent(event : AdobeAnalyticEvent, data : AdobeEventData){
        val xdmData = generateXdmData(event.eventType, data)
        val experienceEvent = ExperienceEvent.Builder().setXdmSchema(xdmData).build()
        Edge.sendEvent(experienceEvent,null)
        performExtraActions(event, data)
    }

    /**
     * Each top-level tree of the event type becomes one key of the XDM map.
     */
    private fun generateXdmData(eventType : AdobeEventType, data : AdobeEventData) = mutableMapOf<String, Any?>().apply{
            eventType.trees.forEach {
                put(it.tree.key, fillTree(eventType, it.tree, data))
            }
        }.toMap()

    private fun performExtraActions(event : AdobeAnalyticEvent, data : AdobeEventData){
        // Only these two events have side actions; all others send the XDM event alone.
        when(event){
            AdobeAnalyticEvent.AccountsOverviewScreenView -> fetchAdobeBanners()
            AdobeAnalyticEvent.AuthenticationLogin -> setupIdentityMap(data)
            else -> {}
        }
    }

    private fun setupIdentityMap(data : AdobeEventData){
        // Requires a set hash, since the !! throws otherwise. The item is stored as authenticated
        // and primary.
        identityMap.addItem(IdentityItem(hashedIndividualID!!, AuthenticatedState.AUTHENTICATED, true), "hashedIndividualID")
        Identity.updateIdentities(identityMap)
        // The login data is reshaped as a personalization query, so the next getPropositions call
        // returns offers refreshed for this user.
        val xdmData = generateXdmData(AdobeEventType.PersonalizationQueryRequest, data)
        Optimize.updatePropositions(listOf(autoRefiDecisionScope), xdmData, null, null)
    }

    private fun fetchAdobeBanners(){
        val dataManager = DataManager.instance
        Optimize.getPropositions(listOf(autoRefiDecisionScope), object: AdobeCallbackWithError<Map<DecisionScope, OptimizeProposition>> {
            override fun call(propositionsMap: Map<DecisionScope, OptimizeProposition>?) {
                propositionsMap?.let { propositions ->
                    if(propositions.isNotEmpty()){
                        // Each offer is first parsed as inline banner JSON; if that gives no
                        // banner, its content is used as a URL and fetched.
                        propositions[autoRefiDecisionScope]?.offers?.forEach { offer ->
                            try {
                                val adobeBanner = getAdobeBannerFromJson(offer)
                                if (adobeBanner != null) {
                                    if (adobeBanner.isValid()) {
                                        // Valid banners are added under a lock on
                                        // dataManager.adobeBanners, as the same is done from the
                                        // service callback.
                                        synchronized(dataManager.adobeBanners) {
                                            dataManager.addAdobeBanner(adobeBanner)
                                        }
                                    }
                                } else {
                                    //Fetch from service in case offer is a URL
                                    DataManager.instance.serviceCallManager.getAdobeOfferData(offer.content, object : ServiceCallback<AdobeOfferResponse> {
                                        override fun onResponse(call: Call<AdobeOfferResponse>?, response: AdobeOfferResponse) {
                                            val banner = response.data.offer.banner
                                            // The fetched banner takes the offer ID, as
                                            // getAdobeBannerFromJson does for inline banners.
                                            banner.setID(offer.id)
                                            if (banner.isValid()) {
                                                synchronized(dataManager.adobeBanners) {
                                                    dataManager.addAdobeBanner(banner)
                                                }
                                            }
                                        }

                                        override fun onFailure(call: Call<AdobeOfferResponse>?, t: Throwable) {
                                            PFApplication.getApplication().logger?.e("AnalyticsHandler.AdobeBanner;Get Offer Data from URL Failure;"+t.message)
                                        }
                                    })
                                }
                            } catch (e: Exception) {
                                PFApplication.getApplication().logger?.e("AnalyticsHandler.AdobeBanner;Get Offer Data from URL Exception;"+e.message, e)
                            }
                        }
                    }
                }
            }

            override fun fail(error: AdobeError?) {
                PFApplication.getApplication().logger?.e("AnalyticsHandler.AdobeBanner;Get Propositions Exception;"+error?.errorName)
            }
        })
    }

    /**
     * Returns null when the content does not parse into a banner, which sends the caller to the
     * URL path.
     */
    private fun getAdobeBannerFromJson(offer: Offer) : AdobeBanner? {
        val adobeOfferResponse = DataManager.instance.serviceCallManager.parseJsonToObject(offer.content, AdobeOfferResponse::class.java)
        val banner = adobeOfferResponse?.data?.offer?.banner
        banner?.setID(offer.id)
        return banner
    }

    /**
     * Looks up the event's entry for this tree. If it selects no branches or leaves, the tree
     * becomes a single value; otherwise it becomes a map of only the selected branches and leaves,
     * in the tree's own order.
     */
    private fun fillTree(eventType : AdobeEventType, currentTree : AdobeKeyTree, eventData: AdobeEventData) = eventType.trees.first { it.tree == currentTree}.let {
        if(it.branches.isEmpty() && it.leaves.isEmpty()) {
            getTreeValue(eventType, currentTree, eventData)
        }
        else {
            mutableMapOf<String, Any?>().apply {
                currentTree.branches.filter { branch -> it.branches.contains(branch) }
                    .forEach { branch -> put(branch.key, fillBranch(it, branch, eventData)) }
                currentTree.leaves.filter { leaf -> it.leaves.contains(leaf) }
                    .forEach { leaf -> put(leaf.key, fillLeaf(leaf, eventData)) }
            }
        }
    }

    private fun getTreeValue(eventType : AdobeEventType, currentTree : AdobeKeyTree, eventData: AdobeEventData) : Any? = when(currentTree){
        // Only the event-type tree has a single value, the event's type string; other empty trees
        // yield "".
        AdobeKeyTree.EventTypeTree -> eventType.eventTypeStr
        else -> ""
    }

    /**
     * Recurses with the same event tree at every depth, so a nested branch or leaf appears only if
     * the event lists it; e.g. listed branch B with listed leaf L gives {B: {L: value}}.
     */
    private fun fillBranch(eventTree : AdobeEventTree, currentBranch : AdobeKeyBranch, eventData: AdobeEventData) : Map<String, Any?> = mutableMapOf<String, Any?>().apply {
            currentBranch.branches.filter { eventTree.branches.contains(it) }.forEach { put(it.key, fillBranch(eventTree, it, eventData)) }
            currentBranch.leaves.filter { eventTree.leaves.contains(it) }.forEach { put(it.key, fillLeaf(it, eventData)) }
        }

    /**
     * Each leaf reads one AdobeEventData field; because the when is used as a value it must cover
     * every leaf, so a new leaf needs a case here.
     */
    private fun fillLeaf(currentLeaf : AdobeKeyLeaf, eventData: AdobeEventData) = when (currentLeaf) {
            AdobeKeyLeaf.ECIDLeaf -> eventData.ecid
            AdobeKeyLeaf.HashedIndividualIDLeaf -> eventData.hashedIndividualID
            AdobeKeyLeaf.ScreenNameLeaf -> eventData.screenName
            AdobeKeyLeaf.NameLeaf -> eventData.name
            AdobeKeyLeaf.ValueLeaf -> eventData.value
            AdobeKeyLeaf.EVar11Leaf -> eventData.eVar11
            AdobeKeyLeaf.EVar40Leaf -> eventData.eVar40
            AdobeKeyLeaf.EVar41Leaf -> eventData.eVar41
            AdobeKeyLeaf.EVar68Leaf -> eventData.eVar68
            AdobeKeyLeaf.EVar69Leaf -> eventData.eVar69
            AdobeKeyLeaf.Prop1Leaf -> eventData.prop1
        }

    companion object {

        private const val TAG = "AnalyticsHandler"
    }
}
