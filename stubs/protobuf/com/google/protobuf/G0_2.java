/* Stand-in for protobuf-javalite's message base type (as named in the minified app); a type the app passes through. */
package com.google.protobuf;

public class G0_2 {
}
