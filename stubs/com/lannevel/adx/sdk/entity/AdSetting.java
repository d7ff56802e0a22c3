/*
 * Stand-in for the maker's adx SDK, which can't be had here: its setting, read from the setting JSON:
 * {"data": {"apps": {network: app id}, "backup": ["__sdk__<network>", ...], "report": address,
 *  "as": [{"id": slot id, "units": {network or network_fs: unit id}, "wf": {"so": [entry, ...]}}]}}
 */
package com.lannevel.adx.sdk.entity;

import java.util.List;
import java.util.Map;

public class AdSetting {
    public Data data;

    public static class Data {
        public Map<String, String> apps;
        public List<String> backup;
        public String report;
        public List<As> as;

        /**
         * One ad slot.
         */
        public static class As {
            public String id;
            public Map<String, String> units;
            public Wf wf;

            /**
             * The slot's waterfall.
             */
            public static class Wf {
                public List<So> so;

                /**
                 * One waterfall entry: the network (id), its unit id (si), its place (pos), how long
                 * its ad stays valid in ms (vt) and its price (cpm).
                 */
                public static class So {
                    private String id;
                    private String si;
                    private int pos;
                    private long vt;
                    private String cpm;

                    public String getId() {
                        return id;
                    }

                    public String getSi() {
                        return si;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public long getVt() {
                        return vt;
                    }

                    public String getCpm() {
                        return cpm;
                    }
                }
            }
        }
    }
}
