// Stand-in for the Vungle SDK's com.vungle.publisher.Orientation.
package com.vungle.publisher;

public enum Orientation {
	matchVideo
}
