// Stand-in for an InMobi SDK internal class (named by a library copy in the tree); never used at run time.
package com.inmobi.media;

public class pa {
}
