// Stand-in for Fast Android Networking's Priority (com.androidnetworking.common.Priority).
// The stand-in runs requests in the order they come, so the priority is accepted and not used.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM,
    HIGH
}
