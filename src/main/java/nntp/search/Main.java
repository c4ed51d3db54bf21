package nntp.search;

public class Main {

	public static void main(final String[] args) {

	}

	private Main() {
	}
}
