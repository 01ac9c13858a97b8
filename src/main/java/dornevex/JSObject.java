/*
 * Declares an empty package-private class with no fields or methods.
 */
package dornevex;

class JSObject 
{   
}
