/*
 * Parses a SQL search condition by recursive descent with a one-token lookahead held in token. The
 * constructor reads the stream as UTF-8 and primes token; orExpr, andExpr and notExpr give "or"
 * the lowest and "not" the highest precedence, each loop building a left-leaning chain, so "a=1 or
 * b=2 or c=3" becomes or(or(a=1, b=2), c=3). predicate reads one column test through identifier
 * and literal, which consume tokens via keyword and next. pos, token and prev are shared scan
 * state, so parsing starts at search_condition and runs once per parser.
 */
package fendato.uql.util.sql;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A parser of SQL search conditions on columns: comparisons, [not] between,
 * [not] in, is [not] null, [not] like, [not] match, joined by and, or, not and
 * parentheses. Identifiers are returned without their quotes, numbers as numbers,
 * other literals (strings, {d '...'} escapes, $(name) variables) as written.
 */
public class SQLParser {
   /**
    * Create a parser of the text of a stream.
    */
   public SQLParser(InputStream in) throws Exception {
      text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      // Every parse method inspects token before consuming it, so the first token must be read
      // here.
      next();
   }

   /**
    * Parse a whole search condition.
    */
   public SqlExpr search_condition() throws Exception {
      SqlExpr expr = orExpr();

      // Text left after a complete condition, such as a stray ")", is rejected rather than
      // ignored.
      if(token != null) {
         throw new Exception("Unexpected text: " + token);
      }

      return expr;
   }

   private SqlExpr orExpr() throws Exception {
      SqlExpr expr = andExpr();

      while(keyword("or")) {
         expr = new BiSqlExpr("or", expr, andExpr());
      }

      return expr;
   }

   private SqlExpr andExpr() throws Exception {
      SqlExpr expr = notExpr();

      while(keyword("and")) {
         expr = new BiSqlExpr("and", expr, notExpr());
      }

      return expr;
   }

   private SqlExpr notExpr() throws Exception {
      if(keyword("not")) {
         // Recursing allows repeated prefixes: "not not a=1" nests two UniSqlExpr.
         return new UniSqlExpr("not", notExpr());
      }
      else if(symbol("(")) {
         // Parentheses restart at orExpr, so a grouped "or" binds tighter than an "and" outside
         // it.
         SqlExpr expr = orExpr();
         expect(")");
         return expr;
      }

      return predicate();
   }

   private SqlExpr predicate() throws Exception {
      String col = identifier();
      // A "not" here negates the following between, in, like or match, whose operator then carries
      // the "not " prefix, e.g. "not in".
      String not = keyword("not") ? "not " : "";

      // "is" is tried only when no "not" came before, so "a not is null" ends in the error below;
      // the "not" belongs after "is".
      if(not.length() == 0 && keyword("is")) {
         not = keyword("not") ? "not " : "";
         expectKeyword("null");
         return new UniSqlExpr("is " + not + "null", col);
      }
      else if(keyword("between")) {
         Object low = literal();
         // The "and" of between is consumed here, so andExpr never takes it as a boolean "and".
         expectKeyword("and");
         return new BiSqlExpr(not + "between", col, new Object[] {low, literal()});
      }
      else if(keyword("in")) {
         Vector list = new Vector();
         expect("(");

         // The do-while requires at least one value; "in ()" fails in literal on ")".
         do {
            list.addElement(literal());
         }
         while(symbol(","));

         expect(")");
         return new BiSqlExpr(not + "in", col, list.toArray());
      }
      else if(keyword("like") || keyword("match")) {
         // prev holds the keyword as written, so "LIKE" yields the operator "like".
         return new BiSqlExpr(not + prev.toLowerCase(), col, literal());
      }
      else if(not.length() == 0 && token != null && isComparison(token)) {
         // "!=" is normalised so callers see one spelling of inequality.
         String op = token.equals("!=") ? "<>" : token;
         next();
         return new BiSqlExpr(op, col, literal());
      }

      throw new Exception("Condition expected at: " + token);
   }

   /**
    * Read a column name, unquoting its quoted parts.
    */
   private String identifier() throws Exception {
      if(token == null || !(Character.isLetter(token.charAt(0)) ||
         token.charAt(0) == '_' || token.charAt(0) == '"')) {
         throw new Exception("Column expected at: " + token);
      }

      StringBuffer buf = new StringBuffer();
      String name = token;

      for(int i = 0; i < name.length(); i++) {
         char c = name.charAt(i);

         // Quoted parts are copied without their quotes and a doubled quote becomes one, while
         // dots outside quotes are kept: "a""b".x gives a"b.x.
         if(c == '"') {
            int end = i + 1;

            for(; end < name.length(); end++) {
               if(name.charAt(end) == '"') {
                  if(end + 1 < name.length() && name.charAt(end + 1) == '"') {
                     buf.append('"');
                     end++;
                     continue;
                  }

                  break;
               }

               buf.append(name.charAt(end));
            }

            // end is at the closing quote, so the loop's i++ steps past it.
            i = end;
         }
         else {
            buf.append(c);
         }
      }

      next();
      return buf.toString();
   }

   /**
    * Read a literal: a number as an Integer or Double, else the text as it is
    * written.
    */
   private Object literal() throws Exception {
      // Separators and operators are refused so a missing value is reported where it is missing.
      if(token == null || token.equals(")") || token.equals(",") ||
         isComparison(token)) {
         throw new Exception("Value expected at: " + token);
      }

      String val = token;
      next();

      try {
         // "12" gives Integer 12, "1.5" or "1e5" a Double; an integer too large for an int throws
         // and comes back as text, and quoted strings fail both parses and stay as written.
         return val.matches("-?\\d+") ? (Object) Integer.valueOf(val) :
            (Object) Double.valueOf(val);
      }
      catch(NumberFormatException ex) {
         return val;
      }
   }

   private static boolean isComparison(String tok) {
      // The token must be a space-free substring of at most two characters of the operator list:
      // "<=" passes, "=<" does not.
      return "= <> != < > <= >=".indexOf(tok) >= 0 && tok.indexOf(' ') < 0 &&
         tok.length() <= 2;
   }

   private boolean keyword(String word) throws Exception {
      if(token != null && token.equalsIgnoreCase(word)) {
         // prev is set before advancing so predicate can still read the matched like or match.
         prev = token;
         next();
         return true;
      }

      return false;
   }

   private boolean symbol(String sym) throws Exception {
      return keyword(sym);
   }

   private void expect(String sym) throws Exception {
      if(!symbol(sym)) {
         throw new Exception(sym + " expected at: " + token);
      }
   }

   private void expectKeyword(String word) throws Exception {
      if(!keyword(word)) {
         throw new Exception(word + " expected at: " + token);
      }
   }

   /**
    * Read the next token, null at the end of the text.
    */
   private void next() throws Exception {
      while(pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
         pos++;
      }

      if(pos >= text.length()) {
         token = null;
         return;
      }

      int start = pos;
      char c = text.charAt(pos);

      if(c == '\'' || c == '"') {
         // Quoted text is one token with its quotes, so spaces and operators inside it don't split
         // it.
         pos = skipQuoted(pos);
         // a quoted part may go on with a dotted name: "t"."c"
         while(c == '"' && pos < text.length() && text.charAt(pos) == '.') {
            pos = skipName(pos + 1);
         }
      }
      else if(c == '{' || text.startsWith("$(", pos)) {
         // Braced escapes and $( variables run to their closing character; quoted text inside is
         // skipped whole so a closing character in it doesn't end the token.
         char end = (c == '{') ? '}' : ')';

         for(pos++; pos < text.length() && text.charAt(pos) != end; pos++) {
            // skipQuoted returns the index after the quote, so 1 is subtracted to let the loop's
            // pos++ land there.
            pos = (text.charAt(pos) == '\'') ? skipQuoted(pos) - 1 : pos;
         }

         // pos reaches the end only if no closing character was found; otherwise the increment
         // includes it in the token.
         if(pos++ >= text.length()) {
            throw new Exception("Unclosed " + c + " in: " + text);
         }
      }
      else if(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.') {
         // A leading "-" or "." keeps numbers such as -3 or .5 in one token, but "-" isn't
         // accepted later, so "a-b" splits into "a" and "-b".
         pos = skipName(pos + 1);
      }
      else if(text.startsWith("<>", pos) || text.startsWith("<=", pos) ||
              text.startsWith(">=", pos) || text.startsWith("!=", pos)) {
         // Two-character operators are matched before the one-character fallback so "<=" isn't
         // split into "<" and "=".
         pos += 2;
      }
      else {
         pos++;
      }

      token = text.substring(start, pos);
   }

   /**
    * Skip a quoted text with doubled quotes in it.
    */
   private int skipQuoted(int p) throws Exception {
      char q = text.charAt(p);

      for(p++; p < text.length(); p++) {
         if(text.charAt(p) == q) {
            // A doubled quote is an escaped quote and doesn't close the text.
            if(p + 1 < text.length() && text.charAt(p + 1) == q) {
               p++;
               continue;
            }

            return p + 1;
         }
      }

      throw new Exception("Unclosed quote in: " + text);
   }

   /**
    * Skip the rest of a name or number, with dots and quoted parts.
    */
   private int skipName(int p) throws Exception {
      while(p < text.length()) {
         char c = text.charAt(p);

         if(c == '"') {
            // Quoted parts inside a name, as in t."c", are skipped whole.
            p = skipQuoted(p);
         }
         else if(Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '.') {
            p++;
         }
         else {
            break;
         }
      }

      return p;
   }

   private String text;
   /**
    * Index of the next unread character of text.
    */
   private int pos = 0;
   /**
    * Current lookahead token, null once the text is used up.
    */
   private String token;
   /**
    * Text of the keyword or symbol last matched by keyword.
    */
   private String prev;
}
