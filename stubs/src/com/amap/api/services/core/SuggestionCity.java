// Stand-in for the AMap search SDK's city suggestion (com.amap.api.services.core.SuggestionCity); the
// stand-in search never suggests other cities, so callers only ever get an empty list of these.
package com.amap.api.services.core;

public class SuggestionCity {
}
