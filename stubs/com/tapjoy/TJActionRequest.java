// Stand-in for the Tapjoy SDK's com.tapjoy.TJActionRequest: the game only receives it, and it is never sent.
package com.tapjoy;

public interface TJActionRequest {
}
