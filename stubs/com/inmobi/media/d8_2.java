// Stand-in for an InMobi SDK internal class (named by a merged class of the app); never used at run time.
package com.inmobi.media;

public class d8_2 {
}
