/*
 * Stores one request's outcome when built, so a later run() hands the status, error, body and
 * headers, with the request's key, to that request's callback.
 */
package app.network;

import java.util.Map;

/** Hands a finished response to the callback of the request it belongs to. */
public final class ResponseDeliveryTask implements Runnable {
  public final NetworkRequest request;
  public final int statusCode;
  public final Exception error;
  public final byte[] body;
  public final Map headers;

  @Override
  public final void run() {
    // No null checks here: a null request or callback makes run() throw NullPointerException.
    request.callback.onResponse(request.key, statusCode, error, body, headers);
  }

  public ResponseDeliveryTask(NetworkRequest request, int statusCode, Exception error, byte[] body, Map headers) {
    this.request = request;
    this.statusCode = statusCode;
    this.error = error;
    this.body = body;
    this.headers = headers;
  }
}
