package com.lanlatro.epark.qz.push;

import java.util.Set;

public class TagAliasBean {
    /** 2 = set tags, 3 = delete tags */
    public int action;
    public Set<String> tags;
    public boolean isAliasAction;
}
