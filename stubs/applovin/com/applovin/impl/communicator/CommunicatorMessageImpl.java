/* Stand-in for the AppLovin MAX SDK (not served here): a message of its communicator, passed through. */
package com.applovin.impl.communicator;

public class CommunicatorMessageImpl {
}
