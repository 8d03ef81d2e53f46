// Stand-in for the mobile utility library: rates a password's strength.
package com.hik.mobileutility;

public final class MobileUtility {
    private static MobileUtility instance;

    public static synchronized MobileUtility getInstance() {
        if (instance == null) {
            instance = new MobileUtility();
        }
        return instance;
    }

    /** 0 = risky (short, or the user name), else 1-3 by the number of character kinds used. */
    public int checkPasswordLevel(String password, String userName) {
        if (password == null || password.length() < 8 || password.equalsIgnoreCase(userName)) {
            return 0;
        }
        boolean digit = false, lower = false, upper = false, other = false;
        for (char c : password.toCharArray()) {
            if (Character.isDigit(c)) digit = true;
            else if (Character.isLowerCase(c)) lower = true;
            else if (Character.isUpperCase(c)) upper = true;
            else other = true;
        }
        int kinds = (digit ? 1 : 0) + (lower ? 1 : 0) + (upper ? 1 : 0) + (other ? 1 : 0);
        return kinds <= 1 ? 0 : Math.min(kinds - 1, 3);
    }
}
