// Stand-in for the Facebook SDK 3 (a sign-in service, not rebuilt here).
package com.facebook.model;

import java.util.ArrayList;

public class GraphObjectList<T> extends ArrayList<T> {
}
