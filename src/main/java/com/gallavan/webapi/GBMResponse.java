/*
 * Callback interfaces through which web-API calls report outcomes. Each pairs a success method
 * with a fail method, and they differ only in what those carry: nothing, a String, raw bytes, an
 * Object, a GBMError, or a message with error code and event id.
 */
package com.gallavan.webapi;

public class GBMResponse {
    public interface serverHandler {
        void success();

        void fail(String messageError, int numberError, int EventId);
    }

    public interface serverHandlerString {
        void success(String response);

        void fail();
    }

    public interface serverHandlerJson {
        void success(String response);

        void fail(String messageError, int numberError, int EventId);
    }

    public interface serverHandlerFiles {
        void success(byte[] response);

        void fail(GBMError error);
    }

    public interface serverObjectHandler {
        void success(Object object);

        void fail(GBMError error);
    }

    public interface serverHandlerCreateGoal {
        void success(String name);

        void fail(String error);

    }

    public interface server {
        void success();

        void fail();
    }
}
