package me.dz.dreamcleaner.manager;

import java.util.ArrayList;

import me.dz.dreamcleaner.utils.MsgUtils;

public class FlexibleFormula {
    private String statement = "该代码由示例服务器服主原创制作作者QQ 10000000";
    /**
     * Any parse or evaluation failure is logged to the console with the formula and yields 0, so
     * callers never get an exception.
     */
    public static double mathematical(String str) {
        try {
            return FlexibleFormula.calculation(str);
        } catch (Exception e) {
            MsgUtils.console("&c公式错误,运算失败:&b "+str);
            return 0;
        }
    }
    /**
     * Brackets are resolved first. Each outermost pair is evaluated recursively and its text
     * replaced by the result, e.g. "2*(3+4)" becomes "2*7.0".
     */
    public  static  Double calculation(String str){
        while (str.contains("(")){
            int a = -1;
            int c = 0;
            for (int i =0;i<str.length();i++){
                if (str.charAt(i) == '('){
                    if (c == 0) {
                        a = i;
                    }
                    c++;
                }
                if (str.charAt(i) == ')' && c> 0){
                    if (c == 1){
                        c = 0;
                        int b = i;
                        String gs = str.substring(a,b+1);
                        String bs = str.substring(a+1,b);
                        // replace swaps every identical occurrence of this bracket text, not only
                        // the one just found.
                        str = str.replace(gs,calculation(bs)+"");
                        continue;
                    }
                    c--;
                }
            }
            // An opening bracket that is never closed cannot be resolved, so the formula fails.
            if (c > 0) throw new IllegalArgumentException(str);
        }
        return chengChu(str);
    }
    /**
     * Evaluates one * or / at a time, splices the result back and recurses until none remain, then
     * hands over to jiaJian, e.g. "2+3*4" becomes "2+12.0" and then 14.0.
     */
    public static double chengChu(String str){
        ArrayList<Integer> loc= loc(str);
        int a = str.indexOf("*");
        int b = str.indexOf("/");
        // An operator at index 0 is not treated as a multiplication or division.
        if (a>0 | b> 0){
            // Picks whichever of the first '*' and the first '/' comes earlier, so they fold left
            // to right.
            int c = a > 0 && (b < 0 || a < b) ? a : b;
            int l = loc.indexOf(c);
            if (l == 0) {
                if (loc.size() == l + 1) {
                    return chengChu(str, c, loc);
                }
                return chengChu(chengChu(str, c, loc)+str.substring(loc.get(l + 1)));
            }
            if (loc.size() == l + 1) {
                return  chengChu(str.substring(0, loc.get(l - 1) + 1) + chengChu(str, c, loc));
            }
            return chengChu(str.substring(0, loc.get(l - 1) + 1)+chengChu(str,c,loc)+str.substring(loc.get(l+1)));

        }else {
            return jiaJian(str);
        }

    }
    /**
     * Operands are the texts between neighbouring operator positions in loc, so i must be one of
     * those positions.
     */
    public static double chengChu(String str, int i, ArrayList<Integer> loc){
        int l = loc.indexOf(i);
        double a;
        if (l == 0){
            a=Double.parseDouble(str.substring(0,i));
        }else {
            // This slice starts just after the previous operator, which stays in the text as
            // the sign of the spliced result.
            a=Double.parseDouble(str.substring(loc.get(l-1)+1,i));
        }
        double b;
        if (loc.size() == l+1 ){
            b=Double.parseDouble(str.substring(i+1));
        }else{
            b=Double.parseDouble(str.substring(i+1,loc.get(l+1)));
        }
        if (str.charAt(i) == '*'){
            return a * b;
        }
        return a / b;
    }
    /**
     * Sign pairs are folded, then the text is split at the last + or - so the chain folds left:
     * "5-2+1" is (5-2)+1 = 4.
     */
    public static double jiaJian(String str){
        str = str.replace("--","+");
        str = str.replace("+-","-");
        int a = str.lastIndexOf("+");
        int b = str.lastIndexOf("-");
        // Position 0 is excluded so a leading minus stays part of the number.
        if ( a > 0 | b>0){
            int c = Math.max(a,b);
            String c1 = str.substring(c,c+1);
            if (c1.equals("+")){
                return jiaJian(str.substring(0,c))+Double.parseDouble(str.substring(c+1));
            }
            return jiaJian(str.substring(0,c))-Double.parseDouble(str.substring(c+1));
        }
        return Double.parseDouble(str);
    }
    /**
     * Positions of every +, -, * and /, including a leading sign at index 0. A sign right after
     * another operator belongs to the number after it, as in "2*-3.0", and is left out.
     */
    public static ArrayList<Integer> loc(String str){
        ArrayList<Integer> list = new ArrayList<>();
        str= str.replace("*","!").replace("/","!").replace("-","!").replace("+","!");
        for(int i=0;i<str.length();i++){
            if (str.charAt(i)=='!' && (i == 0 || str.charAt(i-1) != '!')){
                list.add(i);
            }
        }
        return list;
    }
}
