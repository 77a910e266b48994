/*
 * Builds the token client: a factory wires a URL, a shared-preferences token store, device and
 * platform data and an HTTP transport into a fetcher, which a CachedTask runs on a single-thread
 * executor and which is started before the instance is returned. Callers read the cached result
 * either asynchronously through getToken, which delivers on an executor they choose, or
 * synchronously through blockingGetToken. Both read paths go through handleToken, which hands a
 * success to a storage callback and formats the token as a string. fetchToken is the task body: it
 * passes the stored token to the fetcher, saves a successful token and routes unexpected
 * throwables through a static, class-keyed error handler map. Log and key strings are rebuilt at
 * run time by decodeString from a static character table that the static initializer sets up
 * before anything else uses it.
 */
package com.welrorel.protection.android;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.tango.internal.AppIdentity;
import app.tango.internal.AppIdentityHeader;
import app.tango.internal.ByteEncoder;
import app.tango.internal.CachedTask;
import app.tango.internal.DebugOptionsParser;
import app.tango.internal.DecodeCursor;
import app.tango.internal.ExecutorReceiver;
import app.tango.internal.HttpRequest;
import app.tango.internal.HttpResponse;
import app.tango.internal.HttpTransport;
import app.tango.internal.JsonBuilder;
import app.tango.internal.JsonDocument;
import app.tango.internal.JsonParseException;
import app.tango.internal.PlatformInfo;
import app.tango.internal.PlatformReporter;
import app.tango.internal.ReflectionCache;
import app.tango.internal.RequestBodyFactory;
import app.tango.internal.TextEncoding;
import app.tango.internal.TokenDecoder;
import app.tango.internal.TokenEncoder;
import app.tango.internal.TokenFetcher;
import app.tango.internal.TokenStore;
import app.tango.internal.TokenStores;
import app.tango.internal.UrlResolver;

import com.welrorel.protection.functional.Maybe;
import com.welrorel.protection.functional.Provider;
import com.welrorel.protection.functional.Receiver;
import com.welrorel.protection.functional.Result;
import com.welrorel.protection.functional.ThrowingFunction;
import com.welrorel.protection.functional.ValueMapper;
import com.welrorel.protection.model.DebugOptions;
import com.welrorel.protection.model.FieldKey;
import com.welrorel.protection.model.InternalFailureException;
import com.welrorel.protection.model.NetworkFailureException;
import com.welrorel.protection.model.ProtectionException;
import com.welrorel.protection.model.Timed;
import com.welrorel.protection.model.Token;
import com.welrorel.protection.model.TokenPayload;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Protection {
    /**
     * Convenience overload using the default HTTP transport, elapsed-time clock and debug log,
     * with no debug options.
     */
    public static Protection protection(Context context, URL url) {
        int i = 2 % 2;
        int i1 = tokenIndex + 103;
        nextTokenIndex = i1 % 128;
        Protection instance = i1 % 2 != 0
                ? protection(context, url, HttpTransport.create(), ElapsedTimeProvider.INSTANCE,
                DebugLog.INSTANCE, Maybe.empty(), true)
                : protection(context, url, HttpTransport.create(), ElapsedTimeProvider.INSTANCE,
                DebugLog.INSTANCE, Maybe.empty(), false);
        int i2 = tokenIndex + 99;
        nextTokenIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return instance;
    }

    /**
     * Parses the request string into DebugOptions through DebugOptionsParser. A present
     * DebugOptions later switches on fetch and age logging through the logEnabled flag in the
     * package-private factory. logResults is fixed to false here, so no identity header is
     * attached.
     */
    public static Protection protection(Context context, URL url, String request) {
        int i = 2 % 2;
        Protection instance = protection(
                context,
                url,
                HttpTransport.create(),
                ElapsedTimeProvider.INSTANCE,
                DebugLog.INSTANCE,
                Maybe.of(new DebugOptions(DebugOptionsParser.parse(request))),
                false
        );
        int i1 = tokenIndex + 5;
        nextTokenIndex = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 79 / 0;
        }
        return instance;
    }


    /**
     * Uses the same defaults as the two-argument overload, but lets the caller choose logResults.
     * In the private factory that flag only decides whether an AppIdentityHeader is sent when an
     * app identity is found.
     */
    public static Protection protection(Context context, URL url, boolean logResults) {
        int i = 2 % 2;
        int i2 = tokenIndex + 29;
        nextTokenIndex = i2 % 128;
        if (i2 % 2 != 0) {
            Protection instance = protection(
                    context,
                    url,
                    HttpTransport.create(),
                    ElapsedTimeProvider.INSTANCE,
                    DebugLog.INSTANCE,
                    Maybe.empty(),
                    logResults
            );
            Object obj = null;
            int hashCode = obj.hashCode();
            return instance;
        }
        return protection(
                context,
                url,
                HttpTransport.create(),
                ElapsedTimeProvider.INSTANCE,
                DebugLog.INSTANCE,
                Maybe.empty(),
                logResults
        );
    }

    /**
     * Does the Android-side wiring. Everything built here ends up inside the fetcher or the token
     * store; only the executor, fetcher, store, clock, log receiver and debug options are passed
     * on to the package-private factory.
     */
    private static Protection protection(
            Context context,
            URL url,
            ThrowingFunction<HttpRequest, HttpResponse, IOException> transport,
            Provider<Long> clock,
            Receiver<String> receiver,
            Maybe<DebugOptions> debugOptions,
            boolean logResults
    ) {
        int i = 2 % 2;
        int i1 = nextTokenIndex + 103;
        tokenIndex = i1 % 128;
        int i2 = i1 % 2;
        int i3 = 29 - TextUtils.getTrimmedLength("");
        char c = (char) (ImageFormat.getBitsPerPixel(0) + 1);
        int packedPositionType = ExpandableListView.getPackedPositionType(0L);
        Object[] decoded = new Object[1];
        decodeString(i3, c, packedPositionType, decoded);
        // The fetch endpoint is the caller's url with a decoded string resolved against it.
        URL apiUrl = UrlResolver.resolve(url, ((String) decoded[0]).intern());
        // Preferences and device data are read through the application context rather than the
        // context passed in.
        Context applicationContext = context.getApplicationContext();
        float maxVolume = AudioTrack.getMaxVolume();
        int i4 = 12 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
        char c1 = (char) (TextUtils.indexOf("", '0') + 55461);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int i5 = 29 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] decoded1 = new Object[1];
        decodeString(i4, c1, i5, decoded1);
        // Mode 0 is Context.MODE_PRIVATE, so the preferences file belongs to this app only.
        SharedPreferences sharedPreferences = applicationContext.getSharedPreferences(((String) decoded1[0]).intern(), 0);
        TokenPreferenceWriter preferenceWriter = TokenPreferenceWriter.INSTANCE;
        TokenPreferenceReader preferenceReader = TokenPreferenceReader.INSTANCE;
        float complexToFloat = TypedValue.complexToFloat(0);
        int i6 = 11 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        char c2 = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        int i7 = 40 - Color.red(0);
        Object[] decoded2 = new Object[1];
        decodeString(i6, c2, i7, decoded2);
        // The store keeps tokens in these preferences under a decoded key; the writer and reader
        // singletons handle the stored form.
        TokenStore tokenStore = TokenStores.create(sharedPreferences, preferenceWriter, preferenceReader,
                ((String) decoded2[0]).intern());
        PlatformInfo platformInfo = PlatformInfo.create();
        Maybe<AppIdentity> appIdentity = AppIdentity.from(context).lookup();
        // Stays empty unless an identity was found and logResults is true. It has a raw Maybe type
        // because it goes straight into TokenFetcher.
        Maybe identityHeader = Maybe.empty();
        if (appIdentity.isPresent()) {
            int i8 = nextTokenIndex + 117;
            tokenIndex = i8 % 128;
            int i9 = i8 % 2;
            if (logResults) {
                identityHeader = Maybe.of(new AppIdentityHeader(appIdentity.get()));
                int i10 = tokenIndex + 113;
                nextTokenIndex = i10 % 128;
                if (i10 % 2 != 0) {
                    int i11 = 4 / 3;
                }
            } else {
                identityHeader = Maybe.empty();
            }
        }
        // This single thread only drives the CachedTask. The fetcher's own work goes through
        // BackgroundRunner with a separate fixed pool of three threads.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        ValueMapper<Maybe<Token>, Timed<Result<Token, ProtectionException>>> fetcher = TokenFetcher.create(
                new BackgroundRunner(
                        context,
                        Executors.newFixedThreadPool(3)
                ),
                transport,
                apiUrl,
                RequestBodyFactory.create(),
                DefaultRequestConfig.INSTANCE,
                clock,
                receiver,
                debugOptions,
                DeviceInfoCollector.collect(
                        applicationContext,
                        applicationContext.getContentResolver(),
                        applicationContext.getResources(),
                        applicationContext.getPackageManager(),
                        AccountManager.get(applicationContext),
                        platformInfo
                ),
                new PlatformReporter(platformInfo),
                platformInfo,
                identityHeader
        );
        // The same tokenStore is passed twice: once as the receiver that saves a successful token,
        // and once as the supplier of the previously stored token.
        return protection(
                executor,
                fetcher,
                tokenStore,
                tokenStore,
                clock,
                receiver,
                debugOptions
        );
    }

    /**
     * Package-private factory that takes already-built collaborators and calls no Android APIs
     * itself.
     */
    static Protection protection(
            Executor executor,
            ValueMapper<Maybe<Token>, Timed<Result<Token, ProtectionException>>> fetcher,
            Receiver<Token> setError,
            Provider<Maybe<Token>> tokenSupplier,
            Provider<Long> clock,
            Receiver<String> receiver,
            Maybe<DebugOptions> debugOptions
    ) {
        int i = 2 % 2;
        // Debug options only need to be present for logging to be enabled; their content is not
        // read here.
        boolean logEnabled = debugOptions.isPresent();
        // The task is started before the instance is returned, so callers never hold an unstarted
        // task.
        Protection instance = new Protection(
                new CachedTask<>(
                        new FetchTokenTask(fetcher, tokenSupplier, setError, logEnabled, receiver, clock),
                        executor,
                        clock
                ).start(),
                new TokenAgeLogger(logEnabled, receiver, clock)
        );
        int i1 = tokenIndex + 41;
        nextTokenIndex = i1 % 128;
        int i2 = i1 % 2;
        return instance;
    }

    /**
     * Holds the single fetch result that both getToken and blockingGetToken read, wrapped in
     * Timed.
     */
    private final CachedTask<Result<Token, ProtectionException>> tokenHolder;
    /**
     * The factory supplies a TokenAgeLogger built with the same logEnabled flag as the fetch task.
     */
    private final Receiver<Timed<Token>> resultReceiver;
    /**
     * Turns a Token into the string handed to callers. It is built once per instance with its own
     * Random.
     */
    private final ValueMapper<Token, String> tokenProvider;

    private Protection(
            CachedTask<Result<Token, ProtectionException>> task,
            Receiver<Timed<Token>> receiver
    ) {
        this.tokenHolder = task;
        this.resultReceiver = receiver;
        this.tokenProvider = TokenFormatters.create(new RandomTokenFormat(new Random()));
    }

    /**
     * Subscribes instead of waiting. Once the task has a result, it goes to a TokenReceiver, and
     * ExecutorReceiver runs that delivery on the given executor, so the caller chooses the
     * callback thread.
     */
    public final void getToken(Receiver<String> receiver, Receiver<NetworkFailureException> receiver2, Executor executor) {
        int i = 2 % 2;
        this.tokenHolder.subscribe(ExecutorReceiver.wrap(new TokenReceiver(receiver, receiver2), executor));
        int i2 = tokenIndex + 11;
        nextTokenIndex = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Blocks the calling thread in await() until the task has a result. ResultUnwrapper turns a
     * failed result into one of the declared exceptions.
     */
    public final String blockingGetToken() throws InternalFailureException, NetworkFailureException {
        int i = 2 % 2;
        int i2 = tokenIndex + 55;
        nextTokenIndex = i2 % 128;
        if (i2 % 2 != 0) {
            String str = ResultUnwrapper.unwrap(handleToken(this.tokenHolder.await()));
            throw null;
        }
        String str2 = ResultUnwrapper.unwrap(handleToken(this.tokenHolder.await()));
        int i3 = tokenIndex + 55;
        nextTokenIndex = i3 % 128;
        if (i3 % 2 != 0) {
            int i4 = 45 / 0;
        }
        return str2;
    }

    /**
     * Shared by both read paths. On success, a StoreTokenCallback is given this instance and the
     * timed result, and the token is then formatted through tokenProvider. The error type stays
     * ProtectionException, so ResultUnwrapper decides which exception a caller finally sees.
     */
    private Result<String, ProtectionException> handleToken(Timed<Result<Token, ProtectionException>> timedResult) {
        int i = 2 % 2;
        Result<String, ProtectionException> mappedResult = timedResult.value().ifSuccess(new StoreTokenCallback(this, timedResult)).map(this.tokenProvider);
        int i1 = tokenIndex + 65;
        nextTokenIndex = i1 % 128;
        if (i1 % 2 != 0) {
            int i2 = 27 / 0;
        }
        return mappedResult;
    }

    /**
     * Rewraps the bare token in the fetch's Timed, so resultReceiver gets the fetch timing with
     * the token itself rather than the Result.
     */
    final void storeResult(Timed<Result<Token, ProtectionException>> timedResult, Token token) {
        int i = 2 % 2;
        int i2 = tokenIndex + 113;
        nextTokenIndex = i2 % 128;
        int i3 = i2 % 2;
        this.resultReceiver.accept(timedResult.withValue(token));
        if (i3 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Serializes a token through TokenEncoder. tryParse below reads text back through JsonDocument
     * and TokenDecoder.
     */
    static String acceptToString(Token token) {
        int i = 2 % 2;
        int i2 = tokenIndex + 115;
        nextTokenIndex = i2 % 128;
        int i3 = i2 % 2;
        String string = TokenEncoder.encode(token).toString();
        if (i3 != 0) {
            int i6 = 23 / 0;
        }
        int i4 = tokenIndex + 89;
        nextTokenIndex = i4 % 128;
        int i5 = i4 % 2;
        return string;
    }

    /**
     * Text that is not valid JSON yields an empty Maybe instead of an exception, so callers treat
     * bad text the same as no token.
     */
    static Maybe<Token> tryParse(String str) {
        int i = 2 % 2;
        Maybe<Token> parsed;
        try {
            parsed = Maybe.of(TokenDecoder.decode(new JsonDocument(str)));
        } catch (JsonParseException e) {
            return Maybe.empty();
        }
        int i2 = tokenIndex + 59;
        nextTokenIndex = i2 % 128;
        int i3 = i2 % 2;
        return parsed;
    }

    /**
     * Builds a JSON document under protectionKey, which the static initializer decodes once.
     */
    static JsonDocument createChildren(TokenPayload payload) {
        int i = 2 % 2;
        int i2 = tokenIndex + 63;
        nextTokenIndex = i2 % 128;
        int i3 = i2 % 2;
        JsonDocument document = JsonBuilder.build(protectionKey, payload);
        int i4 = tokenIndex + 25;
        nextTokenIndex = i4 % 128;
        if (i4 % 2 != 0) {
            int i5 = 64 / 0;
        }
        return document;
    }

    // Fetches a token and stores it on success; exceptions become a failed result, other
    // throwables are passed to the registered error handlers and rethrown when none handles them.
    static Timed fetchToken(ValueMapper fetcher, Provider tokenSupplier, Receiver tokenReceiver,
            boolean logEnabled, Receiver logger, Provider clock) {
        int i = 2 % 2;
        // Only an error handler sets this. It stays false when no handler matches, which makes the
        // Throwable branch rethrow.
        boolean handled = false;
        Timed result;
        try {
            // The fetcher receives the previously stored token, or an empty Maybe, and returns the
            // new result with its timing. A success is then passed to tokenReceiver, which in the
            // factory wiring is the same store.
            result = (Timed) fetcher.apply(tokenSupplier.get());
            ((Result) result.value()).ifSuccess(tokenReceiver);
            // Without debug options the result returns here and no log strings are decoded.
            if (!logEnabled) {
                return result;
            }
            StringBuilder builder = new StringBuilder();
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int i1 = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 59;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            char c = (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            int i2 = 120 - TextUtils.lastIndexOf("", '0', 0);
            Object[] decoded = new Object[1];
            decodeString(i1, c, i2, decoded);
            // result.time is divided by 1000 with integer truncation, so 2500 logs as 2 and 999
            // logs as 0.
            StringBuilder builder1 = builder.append(((String) decoded[0]).intern()).append(result.time / 1000L);
            int i3 = (byte) KeyEvent.getModifierMetaStateMask() + 4;
            char c1 = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 23964);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int i4 = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 117;
            Object[] decoded1 = new Object[1];
            decodeString(i3, c1, i4, decoded1);
            logger.accept(builder1.append(((String) decoded1[0]).intern()).toString());
        } catch (Exception e) {
            InternalFailureException failure = new InternalFailureException(new Exception(e),
                    ((Long) clock.get()).longValue());
            return new Timed<>(Result.failure(failure), ((Long) clock.get()).longValue(), 0L);
        } catch (Throwable e) {
            Class errorType = e.getClass();
            // In subclass mode the first key that is a supertype of the error wins. HashMap order
            // is unspecified, so if both Error and LinkageError were registered, an
            // UnsatisfiedLinkError could reach either handler.
            if (subclassErrorHandling) {
                Iterator iterator = errorHandlers.keySet().iterator();
                while (true) {
                    // The loop stops either when the keys run out, with handled still false, or at
                    // the first matching handler.
                    if ((iterator.hasNext() ? 81 : 1) == 1) {
                        int i1 = nextTokenIndex + 57;
                        tokenIndex = i1 % 128;
                        int i2 = i1 % 2;
                        break;
                    }
                    int i1 = tokenIndex + 67;
                    nextTokenIndex = i1 % 128;
                    int i2 = i1 % 2;
                    Class handledType = (Class) iterator.next();
                    if (handledType.isAssignableFrom(errorType)) {
                        handled = errorHandlers.get(handledType).handle(e);
                        break;
                    }
                    int i3 = nextTokenIndex + 107;
                    tokenIndex = i3 % 128;
                    if ((i3 % 2 == 0 ? 32 : 68) != 68) {
                        int i4 = 4 % 2;
                    }
                }
            } else {
                // Exact mode matches only the thrown class itself, so a handler registered for
                // LinkageError does not see an UnsatisfiedLinkError.
                if (errorHandlers.containsKey(errorType)) {
                    int i1 = tokenIndex + 113;
                    nextTokenIndex = i1 % 128;
                    int i2 = i1 % 2;
                    handled = errorHandlers.get(errorType).handle(e);
                }
            }
            // An unhandled throwable is wrapped in RuntimeException and propagates to whatever
            // runs the task.
            if (!handled) {
                throw new RuntimeException(e);
            }
            // A handled throwable reaches callers as a failed result, shaped the same way as in
            // the Exception branch.
            InternalFailureException failure = new InternalFailureException(new Exception(e),
                    ((Long) clock.get()).longValue());
            return new Timed<>(Result.failure(failure), ((Long) clock.get()).longValue(), 0L);
        }
        int i1 = nextTokenIndex + 57;
        tokenIndex = i1 % 128;
        int i2 = i1 % 2;
        return result;
    }

    /**
     * When logging is on, logs the token's age at the current clock reading, divided by 1000 and
     * truncated, between two decoded strings. When logging is off, nothing is decoded.
     */
    static void logTokenAge(boolean logEnabled, Receiver logger, Provider clock, Timed timedToken) {
        int i = 2 % 2;
        int i1 = tokenIndex + 25;
        nextTokenIndex = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
        if (logEnabled) {
            StringBuilder builder = new StringBuilder();
            int i2 = 36 - (android.os.Process.myPid() >> 22);
            char c = (char) (13805 - ImageFormat.getBitsPerPixel(0));
            int i3 = 82 - (ViewConfiguration.getWindowTouchSlop() >> 8);
            Object[] decoded = new Object[1];
            decodeString(i2, c, i3, decoded);
            StringBuilder builder1 = builder.append(((String) decoded[0]).intern())
                    .append(timedToken.age(((Long) clock.get()).longValue()) / 1000L);
            int i4 = AndroidCharacter.getMirror('0') - 45;
            float length = PointF.length(0.0F, 0.0F);
            char c1 = (char) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 23964);
            float complexToFloat = TypedValue.complexToFloat(0);
            int i5 = 118 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            Object[] decoded1 = new Object[1];
            decodeString(i4, c1, i5, decoded1);
            logger.accept(builder1.append(((String) decoded1[0]).intern()).toString());
        }
        int i2 = nextTokenIndex + 41;
        tokenIndex = i2 % 128;
        int i3 = i2 % 2;
    }

    /**
     * Bridges the cached task's untyped callback to the caller's two receivers. As an inner class,
     * each instance reaches the Protection that created it through owner.
     */
    final class TokenReceiver implements Receiver {
        private static int innerTokenIndex = 1;
        private static int innerNextTokenIndex = 0;
        private final Receiver<String> onSuccess;
        private final Receiver<NetworkFailureException> onFailure;
        private Protection owner = Protection.this;

        TokenReceiver(Receiver<String> receiver, Receiver<NetworkFailureException> receiver2) {
            this.onSuccess = receiver;
            this.onFailure = receiver2;
        }

        @Override
        public final void accept(Object obj) {
            int i = 2 % 2;
            int current = innerTokenIndex;
            int i2 = (current ^ 0x53) + ((current & 0x53) << 1);
            innerNextTokenIndex = i2 % 128;
            int i3 = i2 % 2;
            // Casts the untyped value to the Timed result and hands it to dispatch.
            dispatch((Timed) obj);
            int i4 = innerNextTokenIndex;
            int i5 = i4 & 0x39;
            int i6 = i4 ^ 0x39 | i5;
            int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
            innerTokenIndex = i7 % 128;
            int i8 = i7 % 2;
        }

        /**
         * Network failures go to onFailure, but internal failures are rendered as text and passed
         * to onSuccess. The success callback can therefore receive either a token string or
         * encoded failure details.
         */
        private void dispatch(Timed<Result<Token, ProtectionException>> timedResult) {
            int i = 2 % 2;
            int i2 = innerTokenIndex + 115;
            innerNextTokenIndex = i2 % 128;
            int i3 = i2 % 2;
            try {
                this.onSuccess.accept(ResultUnwrapper.unwrap(this.owner.handleToken(timedResult)));
            } catch (NetworkFailureException e) {
                this.onFailure.accept(e);
                return;
            } catch (InternalFailureException e2) {
                this.onSuccess.accept(stackTraceText(e2));
                return;
            }
            int i4 = innerNextTokenIndex;
            int i5 = i4 ^ 0x1b;
            int i6 = -(-((i4 & 0x1b) << 1));
            int i7 = (i5 ^ i6) + ((i6 & i5) << 1);
            innerTokenIndex = i7 % 128;
            int i8 = i7 % 2;
        }
    }

    /**
     * Prints the full stack trace into memory, converts it to bytes with TextEncoding.CHARSET and
     * places the ByteEncoder output after a decoded prefix.
     */
    private static String stackTraceText(InternalFailureException internalFailureException) {
        int i = 2 % 2;
        StringWriter stringWriter = new StringWriter();
        internalFailureException.printStackTrace(new PrintWriter(stringWriter));
        StringBuilder builder = new StringBuilder();
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        int i1 = 7 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
        char c = (char) (-1 - ImageFormat.getBitsPerPixel(0));
        int i2 = TextUtils.indexOf("", "", 0) + 51;
        Object[] decoded = new Object[1];
        decodeString(i1, c, i2, decoded);
        String string2 = builder.append(((String) decoded[0]).intern())
                .append(ByteEncoder.encode(stringWriter.toString()
                .getBytes(TextEncoding.CHARSET))).toString();
        int i3 = nextTokenIndex + 39;
        tokenIndex = i3 % 128;
        int i4 = i3 % 2;
        return string2;
    }

    /**
     * Sends a decoded prefix plus the throwable's toString to the receiver. Returning true is what
     * fetchToken reads as handled when a handler returns it.
     */
    static boolean reportError(Receiver<String> receiver, Throwable th) {
        int i = 2 % 2;
        StringBuilder builder = new StringBuilder();
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int i1 = 24 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
        char c = (char) TextUtils.getOffsetBefore("", 0);
        int i2 = 57 - TextUtils.getCapsMode("", 0, 0);
        Object[] decoded = new Object[1];
        decodeString(i1, c, i2, decoded);
        receiver.accept(builder.append(((String) decoded[0]).intern()).append(th).toString());
        int i3 = nextTokenIndex + 125;
        tokenIndex = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return true;
    }

    /**
     * Keyed by throwable class. fetchToken reads it, and the public static methods change it for
     * every instance in the process.
     */
    private static final HashMap<Class<?>, ErrorHandler> errorHandlers;

    /**
     * Starts with one entry: UnsatisfiedLinkError mapped to a LoggingErrorHandler on the ErrorLog
     * singleton. Whether such an error then counts as handled depends on that handler's return
     * value.
     */
    private static HashMap<Class<?>, ErrorHandler> createDefaultErrorHandlerMap() {
        int i = 2 % 2;
        HashMap<Class<?>, ErrorHandler> handlers = new HashMap<>();
        Class<UnsatisfiedLinkError> errorType = UnsatisfiedLinkError.class;
        ErrorLog errorLog = ErrorLog.INSTANCE;
        handlers.put(errorType, new LoggingErrorHandler(errorLog));
        int i2 = nextTokenIndex + 103;
        tokenIndex = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return handlers;
    }

    /**
     * Decoded once in the static initializer and used as the field key by createChildren.
     */
    private static final FieldKey protectionKey;

    /**
     * False means fetchToken looks up the exact class; true means it looks for a supertype.
     */
    private static boolean subclassErrorHandling;

    /**
     * Counters stepped only inside decodeString. Each write takes a positive sum modulo 128, which
     * keeps the values in 0 to 127.
     */
    private static int tokenIndexB = 1;
    private static int tokenIndexA = 0;

    /**
     * Counters stepped throughout the outer class. Each write is a positive sum taken modulo 128,
     * so the values stay in 0 to 127.
     */
    static int tokenIndex = 1;
    static int nextTokenIndex = 0;

    /**
     * Character table and key read by decodeString. Both are set in initDecodeTables, which has to
     * run before the first decode.
     */
    private static char[] encodedChars;
    private static long decodeKey;

    /**
     * put replaces any handler already registered for the same class, and the change applies to
     * all instances.
     */
    public static void addErrorHandler(Class<?> cls, ErrorHandler handler) {
        int i = 2 % 2;
        int i2 = tokenIndex + 71;
        nextTokenIndex = i2 % 128;
        int i3 = i2 % 2;
        errorHandlers.put(cls, handler);
        int i4 = tokenIndex + 25;
        nextTokenIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * After the default UnsatisfiedLinkError entry is removed, such errors rethrow from fetchToken
     * unless subclass mode finds another matching key.
     */
    public static void removeErrorHandler(Class<?> cls) {
        int i = 2 % 2;
        int i2 = nextTokenIndex + 71;
        tokenIndex = i2 % 128;
        int i3 = i2 % 2;
        errorHandlers.remove(cls);
        int i4 = nextTokenIndex + 25;
        tokenIndex = i4 % 128;
        int i5 = i4 % 2;
    }

    /**
     * Takes effect for the next throwable that fetchToken handles.
     */
    public static void setSubclassErrorHandlingOn(boolean enabled) {
        int i = 2 % 2;
        int i2 = nextTokenIndex + 53;
        tokenIndex = i2 % 128;
        int i3 = i2 % 2;
        subclassErrorHandling = enabled;
        int i4 = nextTokenIndex + 53;
        tokenIndex = i4 % 128;
        if (i4 % 2 == 0) {
            int i5 = 59 / 0;
        }
    }

    public static boolean isSubclassErrorHandlingOn() {
        int i = 2 % 2;
        int i2 = tokenIndex + 123;
        nextTokenIndex = i2 % 128;
        if (i2 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return subclassErrorHandling;
    }

    // Rebuilds a string of the given length from the encoded character table, starting at offset.
    private static void decodeString(int length, char seed, int offset, Object[] out) {
        try {
            int i2 = 2 % 2;
            // The cursor is the loop index shared with the reflective step call, which receives
            // it. Either loop ends only if that call advances cursor.index.
            DecodeCursor cursor = new DecodeCursor();
            // The first pass fills values; the second pass narrows each value to a char.
            long[] values = new long[length];
            cursor.index = 0;
            while (cursor.index < length) {
                int position = cursor.index;
                // Reads length entries starting at offset, so offset plus length must not exceed
                // the table size.
                char encoded = encodedChars[offset + cursor.index];
                Long encodedValue;
                try {
                    Object[] args = {(int) encoded};
                    // Each reflective method is looked up once by class and name, then kept in
                    // ReflectionCache.methods under a fixed integer key so later decodes skip the
                    // lookup.
                    Object method = ReflectionCache.methods.get(-85953978);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass(TextUtils.indexOf("", "", 0) + 39,
                                66 - (ViewConfiguration.getScrollBarSize() >> 8),
                                (char) (22726 - TextUtils.indexOf("", '0', 0)))).getMethod("", int.class);
                        ReflectionCache.methods.put(-85953978, method);
                    }
                    encodedValue = (Long) ((Method) method).invoke(null, args);
                    encodedValue.longValue();
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                long index = cursor.index;
                long tableKey = decodeKey;
                long decodedValue;
                try {
                    // The arguments are, in order, the mapped character value, the position,
                    // decodeKey and the seed, matching the long, long, long, int signature looked
                    // up below.
                    Object[] args = new Object[4];
                    args[3] = (int) seed;
                    args[2] = tableKey;
                    args[1] = index;
                    args[0] = encodedValue;
                    Object method = ReflectionCache.methods.get(312241992);
                    if (method == null) {
                        Class decoderClass = (Class) ReflectionCache.loadClass(19 - KeyEvent.keyCodeFromString(""),
                                View.MeasureSpec.getSize(0) + 1185,
                                (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 54774));
                        Class[] parameterTypes = new Class[4];
                        Class<Long> longType = long.class;
                        parameterTypes[0] = longType;
                        parameterTypes[1] = longType;
                        parameterTypes[2] = longType;
                        parameterTypes[3] = int.class;
                        method = decoderClass.getMethod("", parameterTypes);
                        ReflectionCache.methods.put(312241992, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Uses the position read before the calls, so the value lands in its slot even
                // though the step call moves the cursor afterwards.
                values[position] = decodedValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methods.get(1632514200);
                    if (method == null) {
                        float maxVolume = AudioTrack.getMaxVolume();
                        method = ((Class) ReflectionCache.loadClass((maxVolume > 0.0F ? 1
                                : maxVolume == 0.0F ? 0 : -1) + 18, 1769 - TextUtils.getCapsMode("", 0, 0),
                                (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 50228)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(1632514200, method);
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
            // The second pass reuses the same cursor, reset to 0, together with the same step
            // call.
            char[] chars = new char[length];
            cursor.index = 0;
            int i3 = tokenIndexB + 63;
            tokenIndexA = i3 % 128;
            int i4 = i3 % 2;
            while (cursor.index < length) {
                int i5 = tokenIndexA + 113;
                tokenIndexB = i5 % 128;
                if (i5 % 2 == 0) {
                    chars[cursor.index] = (char) (int) values[cursor.index];
                    try {
                        Object[] args = new Object[2];
                        args[1] = cursor;
                        args[0] = cursor;
                        Object method = ReflectionCache.methods.get(1632514200);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass(19 - TextUtils.indexOf("", "", 0),
                                    Color.green(0) + 1769, (char) (50228 - (ViewConfiguration.getEdgeSlop() >> 16))))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methods.put(1632514200, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    ((Object) null).hashCode();
                    throw null;
                }
                // The narrowing cast keeps the low 16 bits of each long, so 65601 becomes the
                // character with code 65.
                chars[cursor.index] = (char) (int) values[cursor.index];
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methods.get(1632514200);
                    if (method == null) {
                        int i6 = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 19;
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        method = ((Class) ReflectionCache.loadClass(i6,
                                1769 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                (char) (TextUtils.lastIndexOf("", '0', 0) + 50229)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methods.put(1632514200, method);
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
            // The result goes out through the array because the method returns nothing; callers
            // intern it.
            out[0] = new String(chars);
        } catch (Throwable undeclared) {
            // Any throwable, checked or not, is rethrown unchanged through rethrowUnchecked, so
            // callers need no throws clause.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * Has to run before decodeString is first called; the static initializer calls it first.
     */
    static void initDecodeTables() {
        encodedChars = new char[]{};
        decodeKey = 1450996635731667605L;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is, and the
        // compiler accepts checked types without a throws clause.
        throw (T) thrown;
    }

    static {
        // Table setup comes first because the decode below reads it. protectionKey is set next,
        // then errorHandlers and the subclass flag.
        initDecodeTables();
        KeyEvent.normalizeMetaState(0);
        ViewConfiguration.getLongPressTimeout();
        CdmaCellLocation.convertQuartSecToDecDegrees(0);
        ViewConfiguration.getScrollFriction();
        ViewConfiguration.getScrollBarSize();
        View.MeasureSpec.makeMeasureSpec(0, 0);
        int i = 226 - AndroidCharacter.getMirror('0');
        char c = (char) (View.getDefaultSize(0, 0) + 5871);
        int i1 = TextUtils.indexOf("", "") + 181;
        Object[] decoded = new Object[1];
        decodeString(i, c, i1, decoded);
        String keyName = ((String) decoded[0]).intern();
        protectionKey = new FieldKey(keyName);
        errorHandlers = createDefaultErrorHandlerMap();
        subclassErrorHandling = false;
        int i2 = tokenIndex + 67;
        nextTokenIndex = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
    }
}
