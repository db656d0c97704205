// Stands in for dhroid's NetTask, which is not served here. The app only uses it as a parameter
// type, so the class is empty.
package net.duohuo.dhroid.net;

public class NetTask {
}
