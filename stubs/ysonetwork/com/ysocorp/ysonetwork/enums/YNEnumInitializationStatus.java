/* Stand-in for the YSO Network SDK; the rule is in com/ysocorp/ysonetwork/YsoNetwork.java. */
package com.ysocorp.ysonetwork.enums;

public enum YNEnumInitializationStatus { NotInitialized, Initializing, Initialized, Failed }
