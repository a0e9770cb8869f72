/*
 * Reads total system memory once from the first line of /proc/meminfo and caches it statically; a
 * read or parse failure caches 0, so later calls never retry.
 */
package com.cocos.game;

import java.io.BufferedReader;
import java.io.FileReader;

public class CQUtil {
	private static int totalMemorySizeInKB = -1; // 总内存

	public static int getTotalMemorySizeInKB() {
        if (-1 == CQUtil.totalMemorySizeInKB) {
            String result = "";
            int finalResult = 0;
            try {

                FileReader fr = new FileReader("/proc/meminfo");

                BufferedReader br = new BufferedReader(fr, 8192);

                // A line like "MemTotal: 3882412 kB" split on whitespace gives 3882412 at index 1.
                result = br.readLine().split("\\s+")[1];

                br.close();
                if (null != result) {

                    finalResult = Integer.valueOf(result);

                }

            } catch (Exception e) {

                e.printStackTrace();

            }

            CQUtil.totalMemorySizeInKB = finalResult;// 获取系统总内存,单位是KB

        }

        return CQUtil.totalMemorySizeInKB;

    }
}
