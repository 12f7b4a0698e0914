// Stand-in for the Facebook SDK 3.x (com.facebook), which no registry here serves with its
// dependencies: the response handed to a request callback, carrying nothing the app reads.
package com.facebook;

public class Response {
    Response() {}
}
