/*
 * Adapts the internal context connector to the faar service. The constructor keeps a permission
 * processor from the service and registers the content receiver and event listener on processors
 * taken from the processor factory. The public operations then look up the connector status, or
 * pass an authentication check, and hand the work to status-handler methods, request objects or
 * processors, with results reported through the caller's callback. Enabling dispatches on a status
 * read at once, while status checks, the settings dialog and content history run asynchronously.
 * Enabled state and core status are read from the permission processor held since construction.
 */
package com.dorrizo.usercontext.internal.core;

import android.app.Activity;

import com.gimbal.logging.PublicLogger;
import com.gimbal.logging.PublicLoggerFactory;
import com.qsl.faar.service.ServiceCallback;
import com.qsl.faar.service.m;
import com.dorrizo.usercontext.Callback;
import com.dorrizo.usercontext.ContextConnectorStatusCallback;
import com.dorrizo.usercontext.ContextCoreStatus;
import com.dorrizo.usercontext.StatusCallback;
import com.dorrizo.usercontext.internal.core.content.privateapi.InternalContentConnectorReceiver;
import com.dorrizo.usercontext.privateapi.InternalContextConnector;
import com.dorrizo.usercontext.privateapi.RequestFactory;
import com.dorrizo.usercontext.privateapi.util.CorePermissionProcessor;
import com.dorrizo.usercontext.protocol.ContentDescriptor;
import com.dorrizo.usercontext.protocol.ContentDescriptorHistory;
import com.dorrizo.usercontext.protocol.ContextConnectorError;
import com.dorrizo.usercontext.protocol.ContextConnectorPermissions;
import com.dorrizo.usercontext.protocol.Query;
import com.dorrizo.usercontext.view.privateapi.ContextDialog;

import java.util.List;

/**
 * {@link InternalContextConnector} implementation for faar svc
 */
public class ContextConnector extends InternalContextConnector implements e {

    private static final PublicLogger logger = PublicLoggerFactory.getLogger(ContextConnector.class);

    /**
     * Receives the enable flow for each connector status, with the caller's callback and activity.
     */
    private final f statusActionHandler;

    private final CorePermissionProcessor permissionProcessor;

    public ContextConnector(m service, RequestFactory reqF,
                            InternalContentConnectorReceiver receiver, j eventListener,
                            f statusActionHandler) {

        super(service, reqF);

        this.statusActionHandler = statusActionHandler;
        // Captured once here; b() and c() read it rather than going back to the factory.
        this.permissionProcessor = service.q();

        // Registering in the constructor puts the receiver and listener in place before any
        // operation on this connector can run.
        getProcessorFactory().j().a(receiver);
        getProcessorFactory().p().addListener(eventListener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(final Activity activity, final Callback<Void> contextCallback) {

        logger.info("Call enable");

        // Reads the status at once through the overload without a callback, unlike the
        // asynchronous lookups below.
        final com.qsl.faar.service.user.a.e coreStatus = getContextConnectorStatus(getProcessorFactory());

        // Each listed status goes to a different handler method; a status not listed here reaches
        // no handler.
        switch (coreStatus) {
            case USER_DOES_NOT_EXIST:
                statusActionHandler.a(contextCallback, activity);
                break;
            case USER_NOT_REGISTERED:
                statusActionHandler.b(contextCallback, activity);
                break;
            case ENABLED:
                statusActionHandler.c(contextCallback, activity);
                break;
            case DISABLED:
                statusActionHandler.d(contextCallback, activity);
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(final Callback<Void> contextCallback) {

        // The wrapped call runs only when authenticate returns true.
        if (authenticate(contextCallback)) {
            // Wraps the caller's callback in b$3 and passes it on to another a overload.
            a(new b$3(contextCallback));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(final StatusCallback statusCallback) {

        logger.info("Call checkStatus");
        // The lookup is asynchronous; b$2 adapts its result for the caller's StatusCallback.
        getContextConnectorStatus(getProcessorFactory(), new b$2(statusCallback));
    }

    @Override
    public final void a(ContextConnectorStatusCallback contextConnectorStatusCallback) {

        getContextConnectorStatus(getProcessorFactory(), new b$1(contextConnectorStatusCallback));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void b(final Activity activity, final Callback<Void> contextCallback) {

        // Both branches build the same dialog and differ only in the boolean passed to the view:
        // true in a, false in b.
        getContextConnectorStatus(getProcessorFactory(), new com.dorrizo.usercontext.internal.e(contextCallback) {

            @Override
            public final void a(ContextConnectorPermissions perm) {

                ContextDialog cd = new ContextDialog(activity);
                com.dorrizo.usercontext.internal.b.b cdv = new com.dorrizo.usercontext.internal.b.b(
                        activity, true, cd, ContextConnector.this.getProcessorFactory().r(), ContextConnector.this);
                // The focus listener is attached before show, and the view is set as content after
                // the dialog is showing.
                cd.setOnWindowFocusChangeListener(new b$5(cdv));
                cd.show();
                cd.setContentView(cdv);
                // Success is reported as soon as the dialog is shown, not when the user leaves it.
                contextCallback.success(null);
            }

            @Override
            public final void b(ContextConnectorPermissions perm) {

                ContextDialog cd = new ContextDialog(activity);
                com.dorrizo.usercontext.internal.b.b cdv = new com.dorrizo.usercontext.internal.b.b(
                        activity, false, cd, ContextConnector.this.getProcessorFactory().r(), ContextConnector.this);
                cd.setOnWindowFocusChangeListener(new b$5(cdv));
                cd.show();
                cd.setContentView(cdv);
                contextCallback.success(null);
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void b(Callback<List<ContentDescriptorHistory>> contentHistoryCallBack) {

        logger.info("Call getContentHistory");

        if (authenticate(contentHistoryCallBack)) {
            // Builds the history request from two processors and delivers its result straight to
            // the caller's callback.
            getRequestFactory().getContentDescriptorHistoryRequest(
                        getProcessorFactory().j(), getProcessorFactory().l()).a(contentHistoryCallBack);
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public final void a(Query query, Callback<List<ContentDescriptor>> searchCallback) {

        logger.info("Call searchContentWithQuery");

        // A null query fails with INVALID_ARGUMENTS before any authentication is tried.
        if (query == null) {
            searchCallback.failure(ContextConnectorError.INVALID_ARGUMENTS.getErrorCode(),
                        ContextConnectorError.INVALID_ARGUMENTS.getErrorMessage());
            return;
        }

        if (authenticate(searchCallback)) {
            com.qsl.faar.service.content.d contentProcessor = getProcessorFactory().j();

            // A new k wrapping the content processor is made for each search.
            com.dorrizo.usercontext.connector.a.k csp = new com.dorrizo.usercontext.connector.a.k(contentProcessor);
            csp.a(query, searchCallback);
        }
    }

    public final void a(final ServiceCallback<Void> callBack) {

        // The caller's callback is wrapped in b$4 before it reaches the processor.
        getProcessorFactory().c().b(new b$4(callBack));
    }

    public final com.qsl.faar.plugin.b a() {

        // The same object is handed to each dialog view built in b(Activity, Callback).
        return getProcessorFactory().r();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void a(final Activity activity) {

        getProcessorFactory().u().a(activity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean b() {

        return permissionProcessor.isEnabled();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ContextCoreStatus c() {

        return permissionProcessor.getCoreStatus();
    }
}
