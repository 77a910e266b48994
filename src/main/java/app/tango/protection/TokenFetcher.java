/*
 * Runs a two-step token exchange and exposes it as a function from an optional cached value to a
 * timed result. create wires fixed request builders into a new instance, and protection feeds the
 * cached value through mapResponse, which runs fetch. fetch sends a challenge request built from
 * endpoint and a signed query value, then parses the challenge. It builds, encodes and seals a
 * payload, sends it as a body request and parses the token. It hands the token's value to
 * tokenReceiver and checks the result against the clock from timeoutSource. Header names, header
 * values and messages are produced at runtime by decodeString and decodeChars, which read
 * charTable and stringKey and call helper methods cached in ReflectionCache.methods.
 */
package app.tango.protection;

import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class TokenFetcher implements com.welrorel.protection.functional.access$100 {
    // Counters that drive the opaque branch checks
    private static int decodeCounter;
    private static int decodeState = 1;
    static int branchCounter = 1;
    /**
     * Key used by every decodeString call: XORed with a fixed constant for KeyedCursor.expand, and
     * passed raw to the per-character helper. initConstants sets it before the first decode.
     */
    private static long stringKey;
    /**
     * Source table for decodeChars. Each call maps a copy of it through a helper into a new array,
     * so decoding does not rewrite this field.
     */
    private static char[] charTable;
    /**
     * Holds 1000 ms. It is attached as an extra value to the InternalFailureException raised when
     * a challenge body cannot be processed.
     */
    private static final long ONE_SECOND_MILLIS;
    /**
     * Two entries sent on the challenge request; hostParams adds the host entry on top. These
     * entries also form the first part of BODY_HEADERS.
     */
    private static final Map<String, String> BASE_HEADERS;
    /**
     * BASE_HEADERS entries followed by one more entry, used for the token request that carries a
     * body.
     */
    private static final Map<String, String> BODY_HEADERS;
    /**
     * Built once in the static block and reused as the cause whenever a freshly fetched result
     * fails its validity check in fetch.
     */
    private static final IOException TOKEN_REJECTED;
    static int branchState;
    /**
     * Turns the challenge's protection field and the mapped request into the payload bytes that
     * tokenProcessor then seals.
     */
    private final com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> payloadEncoder;
    /**
     * Supplies the context placed into each request's data. It is read once per fetch, inside the
     * connector scope.
     */
    private final com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.model.getToken> contextSupplier;
    /**
     * Set by buildFetcher to a wrapped TokenRequestEncoder. It turns the sealed token request data
     * into the signed value that sessionWrapper converts into a request.
     */
    private final com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$3, com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>> handlerFactory;
    /**
     * Executes an HttpRequest for both the challenge and the token request. Its IOException
     * becomes a NetworkFailureException in fetch.
     */
    private final com.welrorel.protection.functional.lambda$protection$4<HttpRequest, HttpResponse, IOException> ioMapper;
    /**
     * TokenResponseParser when built through buildFetcher; parses the token response body into the
     * token model.
     */
    private final com.welrorel.protection.functional.lambda$protection$4<ResponseBody, com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException> bodyMapper;
    /**
     * ChallengeParser when built through buildFetcher; parses the challenge body and may throw
     * ProcessingException, which fetch reports as an InternalFailureException.
     */
    private final com.welrorel.protection.functional.lambda$protection$4<ResponseBody, com.welrorel.protection.model.protection, ProcessingException> tokenRequest;
    /**
     * Clock read in fetch for the start time, the validity check and the time recorded on every
     * failure it raises.
     */
    private final com.welrorel.protection.functional.setSubclassErrorHandlingOn<Long> timeoutSource;
    /**
     * A TokenRequestFactory bound to the session URL when built through buildFetcher; turns the
     * signed value into the token request.
     */
    private final com.welrorel.protection.functional.access$100<com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>, HttpRequest> sessionWrapper;
    /**
     * Receives the token's string value after each successful parse, before the validity check
     * runs.
     */
    private final com.welrorel.protection.functional.Receiver<String> tokenReceiver;
    /**
     * Builds the challenge request from the endpoint URL with its query added; create supplies
     * OpenSessionMapper here.
     */
    private final com.welrorel.protection.functional.access$100<URL, HttpRequest> sessionOpener;
    /**
     * The responseEncoder given to the constructor, wrapped by Mappers.wrap. It signs the cached
     * value for the challenge query.
     */
    private final com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$2, com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$2>> responseMapper;
    /**
     * URI form of the URL given to create, parsed by UriParser; fetch adds the challenge query to
     * it.
     */
    private final URI endpoint;
    /**
     * Passed unchanged into each token request's data, next to the sealed payload.
     */
    private final com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.internalFailureToken> sessionHandler;
    /**
     * Maps the context, the challenge response metadata and the parsed challenge to the request
     * that is encoded and sealed.
     */
    private final com.welrorel.protection.functional.access$100<com.welrorel.protection.model.createDefaultErrorHandlerMap, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6> requestMapper;
    /**
     * Seals the request with the encoded payload bytes; fetch calls it after the connector scope
     * has closed.
     */
    private final com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[], com.welrorel.protection.model.BuildConfig> tokenProcessor;
    /**
     * Opens the scope that covers the challenge exchange and payload encoding in fetch.
     */
    private final ScopeProvider connector;
    /**
     * Mapped twice in fetch, once by SelectedMapper and once by ComponentMapper; both results go
     * into the token request data.
     */
    private final com.welrorel.protection.functional.isSubclassErrorHandlingOn<ClientConfig> indicatorSource;

    static {
        // Must run before the first decodeString call below, because decoding reads the stringKey
        // and charTable values that initConstants sets.
        initConstants();
        ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1L);
        // MeasureSpec.makeMeasureSpec(0, 0) yields 0, so the variant passed to the decoder is 1.
        int keyVariant = 1 - View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] decodedKey = new Object[1];
        // decodeString returns nothing and writes its string into slot 0 of the array. The result
        // is interned so equal header names share one instance.
        decodeString("", keyVariant, decodedKey);
        String firstKey = ((String) decodedKey[0]).intern();
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        // convertQuartSecToDecDegrees(0) is 0.0, which selects the middle case 0, so this variant
        // is also 1.
        int valueVariant = 1 - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
        Object[] decodedValue = new Object[1];
        decodeString("",
                valueVariant, decodedValue);
        Map.Entry firstEntry = Maps.entry(firstKey, ((String) decodedValue[0]).intern());
        // TextUtils.lastIndexOf finds no '0' in an empty string and returns -1, so negating it
        // gives variant 1.
        int extraVariant = -TextUtils.lastIndexOf("", '0');
        Object[] decodedExtra = new Object[1];
        decodeString("",
                extraVariant, decodedExtra);
        BASE_HEADERS = Maps.ofEntries(firstEntry,
                Maps.entry(((String) decodedExtra[0]).intern(), ""));
        // Concatenates the BASE_HEADERS entries with one extra entry through
        // addErrorHandler.Protection; Maps.toMap then builds a map from the combined iterable.
        Iterable[] parts = new Iterable[2];
        parts[0] = BASE_HEADERS.entrySet();
        // axisFromString returns -1 for a name it cannot resolve, so the variant here is 1.
        int bodyKeyVariant = -MotionEvent.axisFromString("");
        Object[] decodedBodyKey = new Object[1];
        decodeString("", bodyKeyVariant, decodedBodyKey);
        String bodyKey = ((String) decodedBodyKey[0]).intern();
        // resolveSize(0, 0) uses an unspecified measure spec and returns the desired size 0,
        // giving variant 1.
        int bodyValueVariant = 1 - View.resolveSize(0, 0);
        Object[] decodedBodyValue = new Object[1];
        decodeString("", bodyValueVariant, decodedBodyValue);
        parts[1] = Collections.singleton(Maps.entry(bodyKey, ((String) decodedBodyValue[0]).intern()));
        BODY_HEADERS = Maps.toMap(com.welrorel.protection.functional.addErrorHandler.Protection(parts));
        // Shifting the scroll delay right by 16 bits gives 0 for any delay below 65536 ms, so the
        // variant is 1.
        int messageVariant = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1;
        Object[] decodedMessage = new Object[1];
        decodeString("",
                messageVariant, decodedMessage);
        String message = ((String) decodedMessage[0]).intern();
        TOKEN_REJECTED = new IOException(message);
        int step = branchCounter + 79;
        branchState = step % 128;
        int parity = step % 2;
    }

    /**
     * Function entry point: treats the argument as the optional cached value and returns the
     * mapped result of one fetch through mapResponse.
     */
    @Override // com.welrorel.protection.functional.access$100
    public final Object protection(Object cached) {
        int i = 2 % 2;
        int step = branchCounter + 87;
        branchState = step % 128;
        int parity = step % 2;
        com.welrorel.protection.functional.isSubclassErrorHandlingOn token = (com.welrorel.protection.functional.isSubclassErrorHandlingOn) cached;
        if (parity != 0) {
            mapResponse(token);
            ((Object) null).hashCode();
            throw null;
        }
        return mapResponse(token);
    }

    /**
     * Public factory. It supplies OpenSessionMapper as the challenge request builder and
     * CreateSessionFunction as the token request builder itself, so callers pass only the
     * transport, codecs, clock, sinks and config. It returns the instance typed as a function.
     */
    public static com.welrorel.protection.functional.access$100<com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept>, com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException>>> create(com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.model.getToken> contextSupplier,
            com.welrorel.protection.functional.lambda$protection$4<HttpRequest, HttpResponse, IOException> ioMapper,
            URL url,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> payloadEncoder,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$2, ResponseBody> responseEncoder,
            com.welrorel.protection.functional.setSubclassErrorHandlingOn<Long> timeoutSource,
            com.welrorel.protection.functional.Receiver<String> tokenReceiver,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.internalFailureToken> sessionHandler,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.createDefaultErrorHandlerMap, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6> requestMapper,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[], com.welrorel.protection.model.BuildConfig> tokenProcessor,
            ScopeProvider connector,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<ClientConfig> indicatorSource) {
        int i = 2 % 2;
        int step = branchCounter + 93;
        branchState = step % 128;
        int parity = step % 2;
        com.welrorel.protection.functional.access$100<com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept>, com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException>>> fetcher = buildFetcher(contextSupplier,
                ioMapper, url, payloadEncoder, OpenSessionMapper.INSTANCE,
                CreateSessionFunction.INSTANCE, responseEncoder, timeoutSource, tokenReceiver, sessionHandler,
                requestMapper, tokenProcessor, connector, indicatorSource);
        int next = branchCounter + 75;
        branchState = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return fetcher;
    }

    /**
     * Builds the challenge request for url from BASE_HEADERS plus the host entry from hostParams.
     * Unlike createSession, it attaches no body.
     */
    private static HttpRequest openSession(URL url) {
        int i = 2 % 2;
        int step = branchState + 115;
        branchCounter = step % 128;
        HttpRequest request;
        if (step % 2 == 0) {
            request = HttpRequest.of(url, hostParams(BASE_HEADERS, url));
            int fault = 19 / 0;
        } else {
            request = HttpRequest.of(url, hostParams(BASE_HEADERS, url));
        }
        int next = branchState + 9;
        branchCounter = next % 128;
        int parity = next % 2;
        return request;
    }

    /**
     * Builds the token request: BODY_HEADERS plus the host entry, with the signed value's
     * ErrorHandler field as the body.
     */
    static HttpRequest createSession(URL url, com.welrorel.protection.model.addErrorHandler signed) {
        int i = 2 % 2;
        int step = branchState + 105;
        branchCounter = step % 128;
        int parity = step % 2;
        HttpRequest request = HttpRequest.withBody(url, hostParams(BODY_HEADERS, url),
                signed.ErrorHandler);
        int next = branchCounter + 3;
        branchState = next % 128;
        int nextParity = next % 2;
        return request;
    }

    /**
     * Assembles a TokenFetcher from the caller's collaborators and the fixed parsers, encoders and
     * request factory named below.
     */
    private static com.welrorel.protection.functional.access$100<com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept>, com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException>>> buildFetcher(com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.model.getToken> contextSupplier,
            com.welrorel.protection.functional.lambda$protection$4<HttpRequest, HttpResponse, IOException> ioMapper,
            URL url,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> payloadEncoder,
            com.welrorel.protection.functional.access$100<URL, HttpRequest> sessionOpener,
            com.welrorel.protection.functional.ErrorHandler<URL, com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>, HttpRequest> requestFactory,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$2, ResponseBody> responseEncoder,
            com.welrorel.protection.functional.setSubclassErrorHandlingOn<Long> timeoutSource,
            com.welrorel.protection.functional.Receiver<String> tokenReceiver,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.internalFailureToken> sessionHandler,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.createDefaultErrorHandlerMap, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6> requestMapper,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[], com.welrorel.protection.model.BuildConfig> tokenProcessor,
            ScopeProvider connector,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<ClientConfig> indicatorSource) {
        int i = 2 % 2;
        // The constructor takes its arguments by position, in an order that differs from the field
        // order, so each argument must stay in its slot. For example, the fourth,
        // Mappers.wrap(TokenRequestEncoder.INSTANCE), becomes handlerFactory, and the twelfth, the
        // URI parsed from url, becomes endpoint.
        TokenFetcher fetcher = new TokenFetcher(payloadEncoder, contextSupplier, timeoutSource,
                Mappers.wrap(TokenRequestEncoder.INSTANCE), ioMapper,
                TokenResponseParser.INSTANCE, ChallengeParser.INSTANCE,
                new TokenRequestFactory(requestFactory, url), tokenReceiver, sessionOpener, responseEncoder,
                (URI) com.welrorel.protection.functional.lambda$handleToken$5.Protection(UriParser.INSTANCE, url), sessionHandler,
                requestMapper, tokenProcessor, connector, indicatorSource);
        int step = branchState + 111;
        branchCounter = step % 128;
        int parity = step % 2;
        return fetcher;
    }

    /**
     * Applies a two-argument factory to the URL and the signed value and returns the result cast
     * to HttpRequest; callBuildRequest forwards here.
     */
    static HttpRequest buildRequest(com.welrorel.protection.functional.ErrorHandler factory, URL url,
            com.welrorel.protection.model.addErrorHandler signed) {
        int i = 2 % 2;
        int step = branchCounter + 111;
        branchState = step % 128;
        int parity = step % 2;
        HttpRequest request = (HttpRequest) factory.getToken(url, signed);
        if (parity != 0) {
            throw null;
        }
        int next = branchState + 111;
        branchCounter = next % 128;
        int nextParity = next % 2;
        return request;
    }

    /**
     * Stores each collaborator as given, except responseEncoder, which is wrapped by Mappers.wrap
     * so it fits the responseMapper field type.
     */
    private TokenFetcher(com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$protection$1, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[]> payloadEncoder,
            com.welrorel.protection.functional.setSubclassErrorHandlingOn<com.welrorel.protection.model.getToken> contextSupplier,
            com.welrorel.protection.functional.setSubclassErrorHandlingOn<Long> timeoutSource,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$3, com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>> handlerFactory,
            com.welrorel.protection.functional.lambda$protection$4<HttpRequest, HttpResponse, IOException> ioMapper,
            com.welrorel.protection.functional.lambda$protection$4<ResponseBody, com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException> bodyMapper,
            com.welrorel.protection.functional.lambda$protection$4<ResponseBody, com.welrorel.protection.model.protection, ProcessingException> tokenRequest,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$3>, HttpRequest> sessionWrapper,
            com.welrorel.protection.functional.Receiver<String> tokenReceiver,
            com.welrorel.protection.functional.access$100<URL, HttpRequest> sessionOpener,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.lambda$protection$2, ResponseBody> responseEncoder,
            URI endpoint,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.internalFailureToken> sessionHandler,
            com.welrorel.protection.functional.access$100<com.welrorel.protection.model.createDefaultErrorHandlerMap, com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6> requestMapper,
            com.welrorel.protection.functional.ErrorHandler<com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6, byte[], com.welrorel.protection.model.BuildConfig> tokenProcessor,
            ScopeProvider connector,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn<ClientConfig> indicatorSource) {
        this.payloadEncoder = payloadEncoder;
        this.contextSupplier = contextSupplier;
        this.handlerFactory = handlerFactory;
        this.ioMapper = ioMapper;
        this.bodyMapper = bodyMapper;
        this.tokenRequest = tokenRequest;
        this.timeoutSource = timeoutSource;
        this.sessionWrapper = sessionWrapper;
        this.tokenReceiver = tokenReceiver;
        this.sessionOpener = sessionOpener;
        this.responseMapper = Mappers.wrap(responseEncoder);
        this.endpoint = endpoint;
        this.sessionHandler = sessionHandler;
        this.requestMapper = requestMapper;
        this.tokenProcessor = tokenProcessor;
        this.connector = connector;
        this.indicatorSource = indicatorSource;
    }

    /**
     * Wraps FetchFunction over this instance, passing ProtectionException.class, and applies that
     * wrapper to cached. It then calls protection with ResultMapper and ErrorHandler with
     * FailureMapper on what comes back, so the caller receives one result type.
     */
    private com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6<com.welrorel.protection.model.accept, com.welrorel.protection.model.ProtectionException>> mapResponse(com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept> cached) {
        int i = 2 % 2;
        com.welrorel.protection.model.lambda$handleToken$5 result = (com.welrorel.protection.model.lambda$handleToken$5) ((com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6) com.welrorel.protection.functional.lambda$protection$3.Protection(new FetchFunction(this),
                com.welrorel.protection.model.ProtectionException.class).protection(cached))
                .protection(ResultMapper.INSTANCE).ErrorHandler(FailureMapper.INSTANCE);
        int step = branchCounter + 87;
        branchState = step % 128;
        if (step % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Rebuilds a lambda$handleToken$5 whose getToken() value is wrapped by
     * lambda$createDefaultErrorHandlerMap$6.protection. Its Protection and ErrorHandler fields are
     * copied across unchanged.
     */
    private static com.welrorel.protection.model.lambda$handleToken$5 mapPayload(com.welrorel.protection.model.lambda$handleToken$5 fetched) {
        int i = 2 % 2;
        com.welrorel.protection.model.lambda$handleToken$5 mapped = new com.welrorel.protection.model.lambda$handleToken$5<>(com.welrorel.protection.functional.lambda$createDefaultErrorHandlerMap$6.protection(fetched.getToken()),
                fetched.Protection, fetched.ErrorHandler);
        int step = branchCounter + 111;
        branchState = step % 128;
        int parity = step % 2;
        return mapped;
    }

    /**
     * Converts a ProtectionException into a lambda$handleToken$5 through
     * lambda$protection$0.protection, so a failure has the same return type as a successful fetch.
     */
    static com.welrorel.protection.model.lambda$handleToken$5 handleFailure(com.welrorel.protection.model.ProtectionException failure) {
        int i = 2 % 2;
        int step = branchCounter + 45;
        branchState = step % 128;
        if (step % 2 != 0) {
            com.welrorel.protection.model.lambda$protection$0.protection(failure);
            ((Object) null).hashCode();
            throw null;
        }
        return com.welrorel.protection.model.lambda$protection$0.protection(failure);
    }

    private com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.model.accept> fetch(com.welrorel.protection.functional.isSubclassErrorHandlingOn<com.welrorel.protection.model.accept> cached)
            throws com.welrorel.protection.model.ProtectionException {
        int i = 2 % 2;
        // Read once, before any network call. This is the time stored in the result, not the time
        // the token arrived.
        long startTime = this.timeoutSource.getToken().longValue();
        try {
            com.welrorel.protection.model.protection challenge;
            com.welrorel.protection.model.lambda$createDefaultErrorHandlerMap$6 request;
            byte[] payload;
            // The scope covers the challenge request, its parsing and payload encoding.
            // Try-with-resources closes it before sealing, also when a step inside throws.
            try (ScopeProvider.Scope scope = this.connector.open(com.welrorel.protection.model.access$100.Receiver)) {
                com.welrorel.protection.model.getToken context = this.contextSupplier.getToken();
                // The cached value is signed by responseMapper, and the signed value's
                // ErrorHandler field becomes the single query parameter of the challenge request.
                com.welrorel.protection.model.addErrorHandler<com.welrorel.protection.model.lambda$protection$2> signedChallenge = this.responseMapper.protection(new com.welrorel.protection.model.lambda$protection$2(cached));
                int[] layout = {};
                Object[] decoded = new Object[1];
                // Decodes the query parameter name into decoded[0].
                decodeChars(true, "", layout, decoded);
                // Urls.withQuery adds the one-entry map to endpoint, and sessionOpener turns the
                // resulting URL into the challenge request.
                HttpRequest challengeRequest = this.sessionOpener.protection(Urls.withQuery(this.endpoint,
                        Collections.singletonMap(((String) decoded[0]).intern(), signedChallenge.ErrorHandler)));
                // Sends the challenge. An IOException here is caught below and reported as a
                // NetworkFailureException carrying the failure time.
                HttpResponse challengeResponse = this.ioMapper.BuildConfig(challengeRequest);
                // extractToken returns the body only for a successful response and throws
                // otherwise, so ChallengeParser never sees an error body.
                challenge = this.tokenRequest.BuildConfig(new ResponseBody(extractToken(challengeResponse)));
                // Request data combines the context with the challenge response's metadata and the
                // parsed challenge.
                com.welrorel.protection.model.createDefaultErrorHandlerMap requestData = new com.welrorel.protection.model.createDefaultErrorHandlerMap(context,
                        challengeResponse.metadata, challenge);
                request = this.requestMapper.protection(requestData);
                // The payload is encoded from the challenge's protection field and the mapped
                // request. Both request and payload are used again by tokenProcessor after the
                // scope closes.
                payload = this.payloadEncoder.getToken(challenge.protection, request);
            }
            com.welrorel.protection.model.BuildConfig sealed = this.tokenProcessor.getToken(request, payload);
            // indicatorSource is mapped once into a service handle and once into a component
            // handle. Both are carried by the token request data built next.
            com.welrorel.protection.functional.isSubclassErrorHandlingOn service = this.indicatorSource.Protection(SelectedMapper.INSTANCE);
            com.welrorel.protection.functional.isSubclassErrorHandlingOn component = this.indicatorSource.Protection(ComponentMapper.INSTANCE);
            // The token request data holds the challenge's getToken field, the sealed payload,
            // sessionHandler and both handles; handlerFactory signs it.
            com.welrorel.protection.model.addErrorHandler signedRequest = this.handlerFactory.protection(new com.welrorel.protection.model.lambda$protection$3(challenge.getToken,
                    sealed, this.sessionHandler, service, component));
            // sessionWrapper builds the token request for the session URL, and the same ioMapper
            // sends it.
            HttpResponse tokenResponse = this.ioMapper.BuildConfig(this.sessionWrapper.protection(signedRequest));
            // Same rule as the challenge: only a successful response body reaches bodyMapper.
            com.welrorel.protection.model.accept token = this.bodyMapper.BuildConfig(new ResponseBody(extractToken(tokenResponse)));
            // The token's BuildConfig field is mapped to a string by TokenValueMapper and given to
            // tokenReceiver. This happens before the validity check below, so a token that then
            // fails the check may already have been handed on.
            token.BuildConfig.Protection(TokenValueMapper.INSTANCE).protection(this.tokenReceiver);
            // The token's lifetime arrives in seconds and is stored in milliseconds; for example,
            // 300 becomes 300000.
            com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.model.accept> result = new com.welrorel.protection.model.lambda$handleToken$5<>(token, startTime,
                    TimeUnit.SECONDS.toMillis(token.getToken));
            // A result that fails its check at the current clock reading is reported as a
            // NetworkFailureException with TOKEN_REJECTED as the cause and that reading as its
            // time.
            if (!result.BuildConfig(this.timeoutSource.getToken().longValue())) {
                throw new com.welrorel.protection.model.NetworkFailureException(TOKEN_REJECTED,
                        this.timeoutSource.getToken().longValue());
            }
            int step = branchState + 77;
            branchCounter = step % 128;
            if (step % 2 != 0) {
                return result;
            }
            ((Object) null).hashCode();
            throw null;
        } catch (IOException e) {
            // Transport failures from either request carry only the time of failure.
            throw new com.welrorel.protection.model.NetworkFailureException(e,
                    this.timeoutSource.getToken().longValue());
        } catch (ProcessingException e) {
            // Processing failures also carry ONE_SECOND_MILLIS, wrapped as a present optional,
            // next to the failure time.
            throw new com.welrorel.protection.model.InternalFailureException(e,
                    this.timeoutSource.getToken().longValue(),
                    com.welrorel.protection.functional.isSubclassErrorHandlingOn.Protection(Long.valueOf(ONE_SECOND_MILLIS)));
        }
    }

    /**
     * Builds a ServiceHandle from ClientConfig.defaults() with a new ServiceHandleFactory.
     */
    static ServiceHandle createSelected() {
        int i = 2 % 2;
        ServiceHandle service = new ServiceHandleFactory()
                .create(ClientConfig.defaults());
        int step = branchState + 23;
        branchCounter = step % 128;
        int parity = step % 2;
        return service;
    }

    /**
     * Builds a ComponentHandle from ClientConfig.defaults() through the static
     * ComponentHandleFactory.create.
     */
    static ComponentHandle createTrackDrawable() {
        int i = 2 % 2;
        new ComponentHandleFactory();
        ComponentHandle component = ComponentHandleFactory.create(ClientConfig.defaults());
        int step = branchCounter + 17;
        branchState = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return component;
    }

    /**
     * Returns the token model's ErrorHandler string field.
     */
    static String tokenValue(com.welrorel.protection.model.handleToken token) {
        int i = 2 % 2;
        int step = branchCounter + 23;
        branchState = step % 128;
        int parity = step % 2;
        String value = token.ErrorHandler;
        if (parity != 0) {
            throw null;
        }
        int next = branchCounter + 117;
        branchState = next % 128;
        int nextParity = next % 2;
        return value;
    }

    /**
     * Returns the body of a successful response. Every other response ends in an
     * InternalFailureException built from the status code, the current time and an optional wait
     * read from the headers.
     */
    private String extractToken(HttpResponse response) throws com.welrorel.protection.model.InternalFailureException {
        int i = 2 % 2;
        if (response.successful) {
            int step = branchState + 25;
            branchCounter = step % 128;
            if (step % 2 == 0) {
                String body = response.body;
                throw null;
            }
            String body = response.body;
            int next = branchState + 105;
            branchCounter = next % 128;
            if (next % 2 == 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return body;
        }
        // headers.get may give null for the decoded name. The value is wrapped by
        // isSubclassErrorHandlingOn.BuildConfig, with an empty list as the alternative, before it
        // is iterated.
        Map headers = response.headers;
        int[] layout = {};
        Object[] decoded = new Object[1];
        decodeChars(true, "", layout, decoded);
        // The header values are filtered by PrefixFilter, mapped by ValueExtractor and parsed by
        // LongValueParser, giving an optional number.
        com.welrorel.protection.functional.isSubclassErrorHandlingOn waitTime = com.welrorel.protection.functional.protection.protection((Iterable) com.welrorel.protection.functional.isSubclassErrorHandlingOn.BuildConfig(headers.get(((String) decoded[0])
                .intern())).protection(Collections.emptyList()), PrefixFilter.INSTANCE)
                .Protection(ValueExtractor.INSTANCE).ErrorHandler(LongValueParser.INSTANCE);
        TimeUnit unit = TimeUnit.SECONDS;
        // DurationConverter receives TimeUnit.SECONDS and maps that optional number; the converted
        // value is the wait attached to the exception.
        com.welrorel.protection.functional.isSubclassErrorHandlingOn waitMillis = waitTime.Protection(new DurationConverter(unit));
        StringBuilder builder = new StringBuilder();
        int variant = 1 - Color.red(0);
        Object[] decodedPrefix = new Object[1];
        decodeString("",
                variant, decodedPrefix);
        // The message is a decoded prefix followed by the HTTP status code.
        String message = builder.append(((String) decodedPrefix[0]).intern()).append(response.statusCode).toString();
        IOException cause = new IOException(message);
        long now = this.timeoutSource.getToken().longValue();
        throw new com.welrorel.protection.model.InternalFailureException(cause, now, waitMillis);
    }

    /**
     * Tests whether value starts with a decoded prefix. Both branches decode the prefix the same
     * way, and a null value throws NullPointerException.
     */
    static Boolean checkPrefix(String value) {
        int i = 2 % 2;
        int step = branchState + 87;
        branchCounter = step % 128;
        Object prefix;
        if (step % 2 == 0) {
            int[] layout = {};
            Object[] decoded = new Object[1];
            decodeChars(false, "", layout, decoded);
            prefix = decoded[0];
        } else {
            int[] layout = {};
            Object[] decoded = new Object[1];
            decodeChars(false, "", layout, decoded);
            prefix = decoded[0];
        }
        return value.startsWith(((String) prefix).intern());
    }

    /**
     * Returns everything after the first '=' (char 61). For example, "a=b=c" gives "b=c". A string
     * without '=' comes back whole, because indexOf gives -1 and the start becomes 0.
     */
    static String valueAfterEquals(String value) {
        int i = 2 % 2;
        int step = branchCounter + 119;
        branchState = step % 128;
        int parity = step % 2;
        String result = value.substring(value.indexOf(61) + 1);
        int next = branchCounter + 125;
        branchState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return result;
    }

    /**
     * Parses a decimal long into a present optional and answers with
     * isSubclassErrorHandlingOn.getToken() when parsing fails. For example, "30" gives 30, while
     * "30s", an empty string or null land in the catch.
     */
    private static com.welrorel.protection.functional.isSubclassErrorHandlingOn parseId(String value) {
        int i = 2 % 2;
        int step = branchState + 43;
        branchCounter = step % 128;
        int parity = step % 2;
        com.welrorel.protection.functional.isSubclassErrorHandlingOn parsed;
        try {
            parsed = com.welrorel.protection.functional.isSubclassErrorHandlingOn.Protection(Long.valueOf(Long.parseLong(value)));
        } catch (NumberFormatException e) {
            return com.welrorel.protection.functional.isSubclassErrorHandlingOn.getToken();
        }
        int next = branchCounter + 75;
        branchState = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return parsed;
    }

    /**
     * Copies the entries of map and appends one entry mapping a decoded key to url.getHost();
     * Maps.toMap builds the result from both parts.
     */
    private static Map<String, String> hostParams(Map<String, String> map, URL url) {
        int i = 2 % 2;
        int step = branchCounter + 13;
        branchState = step % 128;
        Iterable entries;
        if (step % 2 != 0) {
            Iterable[] parts = new Iterable[3];
            parts[0] = map.entrySet();
            int variant = View.resolveSize(1, 0) + 1;
            Object[] decoded = new Object[1];
            decodeString("", variant, decoded);
            parts[1] = Collections.singleton(Maps.entry(((String) decoded[0]).intern(),
                    url.getHost()));
            entries = com.welrorel.protection.functional.addErrorHandler.Protection(parts);
        } else {
            Iterable[] parts = new Iterable[2];
            parts[0] = map.entrySet();
            int variant = 1 - View.resolveSize(0, 0);
            Object[] decoded = new Object[1];
            decodeString("", variant, decoded);
            parts[1] = Collections.singleton(Maps.entry(((String) decoded[0]).intern(),
                    url.getHost()));
            entries = com.welrorel.protection.functional.addErrorHandler.Protection(parts);
        }
        Map result = Maps.toMap(entries);
        int next = branchCounter + 101;
        branchState = next % 128;
        int parity = next % 2;
        return result;
    }

    // Decodes an obfuscated string constant from the shared character table
    private static void decodeChars(boolean reverse, String flags, int[] layout, Object[] out) {
        // Checked failures from getBytes, reflection or the helpers are rethrown unchecked, since
        // the method declares none.
        try {
            int i = 2 % 2;
            int step = decodeCounter + 109;
            decodeState = step % 128;
            int parity = step % 2;
            // Null flags skip the per-character unmasking step below; otherwise one flag byte is
            // read for each output character.
            byte[] flagBytes = (byte[]) (flags != null ? flags.getBytes("") : flags);
            IndexCursor cursor = new IndexCursor();
            // layout gives the offset and length of the window copied out of the table, then the
            // shift and rotation amounts applied to it.
            int offset = layout[0];
            int length = layout[1];
            int shift = layout[2];
            int rotation = layout[3];
            char[] table = charTable;
            // Each table character goes through a one-argument helper into a fresh array, so the
            // shared charTable field is left as it was.
            if (table != null) {
                int tableLength = table.length;
                char[] mapped = new char[tableLength];
                int next = decodeState + 103;
                decodeCounter = next % 128;
                int nextParity = next % 2;
                for (int index = 0; index < tableLength; index++) {
                    char original = table[index];
                    char charValue;
                    try {
                        Object[] args = {(int) original};
                        // Each helper is looked up once by reflection and kept in
                        // ReflectionCache.methods under a fixed integer key; later calls reuse the
                        // cached Method.
                        Object method = ReflectionCache.methods.get(76239099);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            int classIndex = 20 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
                            int classOffset = KeyEvent.keyCodeFromString("") + 1651;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                    (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                    + 8181))).getMethod("", int.class);
                            ReflectionCache.methods.put(76239099, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Method.invoke wraps a helper's own exception in
                        // InvocationTargetException. Throwing its cause lets callers see the
                        // original exception.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    mapped[index] = charValue;
                }
                table = mapped;
            }
            char[] chars = new char[length];
            // Copies length characters starting at offset. A window that runs past the table end
            // throws ArrayIndexOutOfBoundsException.
            System.arraycopy(table, offset, chars, 0, length);
            if (flagBytes != null) {
                char[] unmasked = new char[length];
                cursor.index = 0;
                char previous = '\0';
                while (cursor.index < length) {
                    // A flag of 1 picks one two-argument helper and any other value picks the
                    // second. Both take the current character and the previously produced one.
                    if (flagBytes[cursor.index] == 1) {
                        int target = cursor.index;
                        char current = chars[cursor.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(76805615);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(19
                                        - (ViewConfiguration.getTapTimeout() >> 16),
                                        1422 - TextUtils.lastIndexOf("", '0', 0), (char) (Color.alpha(0) + 7168));
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                method = type.getMethod("", parameterTypes);
                                ReflectionCache.methods.put(76805615, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        unmasked[target] = charValue;
                        int next = decodeCounter + 95;
                        decodeState = next % 128;
                        if (next % 2 == 0) {
                            int remainder = 4 % 3;
                        }
                    } else {
                        int target = cursor.index;
                        char current = chars[cursor.index];
                        char charValue;
                        try {
                            Object[] args = new Object[2];
                            args[1] = (int) previous;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methods.get(-1999664948);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("")
                                        + 48, 2035 - TextUtils.indexOf("", "", 0),
                                        (char) (-1 - android.os.Process.getGidForName("")));
                                Class[] parameterTypes = new Class[2];
                                parameterTypes[1] = parameterTypes[0] = int.class;
                                method = type.getMethod("", parameterTypes);
                                ReflectionCache.methods.put(-1999664948, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        unmasked[target] = charValue;
                    }
                    // The character just produced becomes the previous input for the next
                    // position, so each output depends on the one before it.
                    previous = unmasked[cursor.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        // Nothing else in this loop changes cursor.index, so the loop relies on
                        // this helper, called with the cursor, to advance it.
                        Object method = ReflectionCache.methods.get(-5180952);
                        if (method == null) {
                            int classIndex = 34 - Color.green(0);
                            int classOffset = View.MeasureSpec.getSize(0) + 1442;
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            method = ((Class) ReflectionCache.loadClass(classIndex, classOffset,
                                    (char) (1
                                    - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(-5180952, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                }
                chars = unmasked;
            }
            int position;
            // Rotates the window left by rotation. With length 5 and rotation 2, split is 3 and
            // abcde becomes cdeab.
            if (rotation > 0) {
                char[] copy = new char[length];
                position = 0;
                System.arraycopy(chars, 0, copy, 0, length);
                int split = length - rotation;
                System.arraycopy(copy, 0, chars, split, rotation);
                System.arraycopy(copy, rotation, chars, 0, split);
            } else {
                position = 0;
            }
            if (reverse) {
                char[] reversed = new char[length];
                while (true) {
                    cursor.index = position;
                    if (cursor.index >= length) {
                        break;
                    }
                    int next = decodeCounter + 121;
                    decodeState = next % 128;
                    if (next % 2 == 0) {
                        reversed[cursor.index] = chars[(length >> cursor.index) - 1];
                        position = cursor.index << 1;
                        continue;
                    }
                    // Mirror copy: index i takes chars[length - i - 1], so abc becomes cba.
                    reversed[cursor.index] = chars[length - cursor.index - 1];
                    position = cursor.index + 1;
                }
                chars = reversed;
            }
            // Subtracts layout[2] from every character; for example, 'd' with a shift of 3 becomes
            // 'a'.
            if (shift > 0) {
                int next = decodeCounter + 77;
                decodeState = next % 128;
                int nextParity = next % 2;
                int index = 0;
                while (true) {
                    cursor.index = index;
                    if (cursor.index >= length) {
                        break;
                    }
                    chars[cursor.index] = (char) (chars[cursor.index] - layout[2]);
                    index = cursor.index + 1;
                }
            }
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // Decodes an obfuscated string constant with the keyed stream
    private static void decodeString(String encoded, int variant, Object[] out) {
        // Checked failures from reflection or the helpers are rethrown unchecked, since the method
        // declares none.
        try {
            int i = 2 % 2;
            Object source;
            // A null input is passed to KeyedCursor.expand as null rather than converted to an
            // array.
            if (encoded != null) {
                int step = decodeCounter + 103;
                decodeState = step % 128;
                int parity = step % 2;
                source = encoded.toCharArray();
            } else {
                source = encoded;
            }
            char[] chars = (char[]) source;
            KeyedCursor cursor = new KeyedCursor();
            // expand receives stringKey XORed with a fixed constant, the input and the variant.
            // The loop never rewrites the first four characters of its result; it reads them as a
            // repeating mask, and the returned string leaves them out.
            char[] expanded = KeyedCursor.expand(stringKey ^ 0xf1e5eb10683e27a2L, chars, variant);
            cursor.position = 4;
            while (cursor.position < expanded.length) {
                cursor.offset = cursor.position - 4;
                int target = cursor.position;
                // Each character is XORed with expanded[position % 4]. For example, position 6
                // uses expanded[2] and passes offset 2.
                long mixed = expanded[cursor.position] ^ expanded[cursor.position % 4];
                long offset = cursor.offset;
                long key = stringKey;
                char charValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = key;
                    args[1] = offset;
                    args[0] = mixed;
                    // The three-long helper turns the masked value, its offset from the start of
                    // the text and the raw stringKey into the output character, which replaces the
                    // input in place.
                    Object method = ReflectionCache.methods.get(1315452720);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class type = (Class) ReflectionCache.loadClass((complexToFloat > 0.0F ? 1
                                : complexToFloat == 0.0F ? 0 : -1) + 19,
                                1670 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                (char) (2965 - (ViewConfiguration.getScrollBarSize() >> 8)));
                        Class[] parameterTypes = new Class[3];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        method = type.getMethod("", parameterTypes);
                        ReflectionCache.methods.put(1315452720, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                expanded[target] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    // Only this helper can change cursor.position, so the loop depends on it to
                    // move forward.
                    Object method = ReflectionCache.methods.get(-1796066983);
                    if (method == null) {
                        int classIndex = 18 - TextUtils.indexOf("", '0', 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        method = ((Class) ReflectionCache.loadClass(classIndex,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1512,
                                (char) (29782 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1))))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(-1796066983, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }
            // Drops the four leading characters, so an expanded length of 10 gives a 6-character
            // string. A length below 4 makes the count negative, and the String constructor
            // throws.
            String result = new String(expanded, 4, expanded.length - 4);
            int next = decodeState + 55;
            decodeCounter = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            out[0] = result;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Static access point that forwards to parseId and returns its result unchanged.
     */
    static com.welrorel.protection.functional.isSubclassErrorHandlingOn callParseId(String value) {
        int i = 2 % 2;
        int step = branchCounter + 31;
        branchState = step % 128;
        int parity = step % 2;
        com.welrorel.protection.functional.isSubclassErrorHandlingOn parsed = parseId(value);
        int next = branchCounter + 103;
        branchState = next % 128;
        int nextParity = next % 2;
        return parsed;
    }

    /**
     * Static access point that forwards a failure to handleFailure and returns the converted
     * result.
     */
    static com.welrorel.protection.model.lambda$handleToken$5 callHandleFailure(com.welrorel.protection.model.ProtectionException failure) {
        int i = 2 % 2;
        int step = branchState + 71;
        branchCounter = step % 128;
        int parity = step % 2;
        com.welrorel.protection.model.lambda$handleToken$5 result = handleFailure(failure);
        int next = branchState + 61;
        branchCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Static access point that forwards to createSession with the same URL and signed value.
     */
    static HttpRequest callCreateSession(URL url, com.welrorel.protection.model.addErrorHandler signed) {
        int i = 2 % 2;
        int step = branchCounter + 3;
        branchState = step % 128;
        int parity = step % 2;
        HttpRequest request = createSession(url, signed);
        int next = branchCounter + 15;
        branchState = next % 128;
        int nextParity = next % 2;
        return request;
    }

    /**
     * Runs fetch on the given instance. The checked ProtectionException that fetch declares leaves
     * through rethrowUnchecked, so this method declares no exceptions.
     */
    static com.welrorel.protection.model.lambda$handleToken$5 callFetch(TokenFetcher fetcher,
            com.welrorel.protection.functional.isSubclassErrorHandlingOn cached) {
        try {
            int i = 2 % 2;
            int step = branchState + 123;
            branchCounter = step % 128;
            int parity = step % 2;
            com.welrorel.protection.model.lambda$handleToken$5<com.welrorel.protection.model.accept> result = fetcher.fetch(cached);
            int next = branchState + 61;
            branchCounter = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            return result;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Sets the table and key read by both decoders; the static block calls it first, so no decode
     * runs before they are set.
     */
    static void initConstants() {
        charTable = new char[]{};
        stringKey = 2067084027425374639L;
    }

    /**
     * Static access point that returns a ComponentHandle from createTrackDrawable.
     */
    static ComponentHandle callCreateTrackDrawable(ClientConfig config) {
        int i = 2 % 2;
        int step = branchState + 47;
        branchCounter = step % 128;
        int parity = step % 2;
        ComponentHandle component = createTrackDrawable();
        int next = branchCounter + 9;
        branchState = next % 128;
        int nextParity = next % 2;
        return component;
    }

    /**
     * Static access point that forwards to openSession and returns the challenge request it
     * builds.
     */
    static HttpRequest callOpenSession(URL url) {
        int i = 2 % 2;
        int step = branchCounter + 29;
        branchState = step % 128;
        if (step % 2 != 0) {
            openSession(url);
            throw null;
        }
        HttpRequest request = openSession(url);
        int next = branchCounter + 31;
        branchState = next % 128;
        int parity = next % 2;
        return request;
    }

    /**
     * Static access point that forwards to checkPrefix and returns its Boolean.
     */
    static Boolean callCheckPrefix(String value) {
        int i = 2 % 2;
        int step = branchState + 69;
        branchCounter = step % 128;
        int parity = step % 2;
        Boolean matches = checkPrefix(value);
        int next = branchCounter + 101;
        branchState = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return matches;
    }

    /**
     * Static access point that forwards to buildRequest with the same factory, URL and signed
     * value.
     */
    static HttpRequest callBuildRequest(com.welrorel.protection.functional.ErrorHandler factory, URL url,
            com.welrorel.protection.model.addErrorHandler signed) {
        int i = 2 % 2;
        int step = branchCounter + 83;
        branchState = step % 128;
        int parity = step % 2;
        HttpRequest request = buildRequest(factory, url, signed);
        if (parity != 0) {
            int fault = 10 / 0;
        }
        return request;
    }

    /**
     * Static access point that forwards to valueAfterEquals.
     */
    static String callValueAfterEquals(String value) {
        int i = 2 % 2;
        int step = branchState + 49;
        branchCounter = step % 128;
        int parity = step % 2;
        String result = valueAfterEquals(value);
        int next = branchCounter + 71;
        branchState = next % 128;
        int nextParity = next % 2;
        return result;
    }

    /**
     * Static access point that returns a ServiceHandle from createSelected.
     */
    static ServiceHandle callCreateSelected(ClientConfig config) {
        int i = 2 % 2;
        int step = branchCounter + 109;
        branchState = step % 128;
        int parity = step % 2;
        ServiceHandle service = createSelected();
        int next = branchCounter + 9;
        branchState = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return service;
    }

    /**
     * Static access point that forwards to mapPayload.
     */
    static com.welrorel.protection.model.lambda$handleToken$5 callMapPayload(com.welrorel.protection.model.lambda$handleToken$5 fetched) {
        int i = 2 % 2;
        int step = branchState + 97;
        branchCounter = step % 128;
        if (step % 2 == 0) {
            mapPayload(fetched);
            throw null;
        }
        return mapPayload(fetched);
    }

    /**
     * Static access point that forwards to tokenValue and returns the token's string field.
     */
    static String callTokenValue(com.welrorel.protection.model.handleToken token) {
        int i = 2 % 2;
        int step = branchState + 3;
        branchCounter = step % 128;
        int parity = step % 2;
        String value = tokenValue(token);
        if (parity == 0) {
            int fault = 74 / 0;
        }
        int next = branchCounter + 57;
        branchState = next % 128;
        int nextParity = next % 2;
        return value;
    }

    /**
     * The cast to T is erased, so the original throwable is thrown unchanged. Call sites write
     * throw rethrowUnchecked(e), so T is inferred as RuntimeException and the compiler treats the
     * statement as ending the path.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
