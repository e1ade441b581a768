// Stand-in for the Tapjoy SDK's com.tapjoy.TJError: the game only receives it, so it carries nothing.
package com.tapjoy;

public class TJError {
}
