/*
 * Produces a random four-digit string.
 */
package com.garveria.jsz.savepatient.util;

import java.util.Random;

public class RandomNumber {
    public static String number(){

        Random random = new Random();
        int result = random.nextInt(9999);
        // nextInt(9999) gives 0 to 9998, and values below 1000 are raised by 1000 (42 becomes
        // 1042). The result always lies in 1000..9998.
        if(result<1000)
            result+=1000;
        String a=result+"";
        return a;
    }
}
